/*
 * Turns SongAdapterHelper's callback-based dialogs and song requests into suspend functions, and
 * adds a blocking fetch of a subject's configuration. Each helper suspends through
 * suspendCoroutine until its dialog callback, dismissal or request callback fires, so a second
 * resume of the same continuation throws IllegalStateException.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.dialog.LinkCorrectDialog
import com.draroria.earnmore.dialog.NormalContentDialog
import com.draroria.earnmore.entity.QuestionEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun SongAdapterHelper.showLinkCorrectAlert(entity: QuestionEntity): TDADUtils.AdInfoM {
    // Suspends until the dialog passes an ad result to resultCallback; if that callback never
    // runs, the coroutine stays suspended.
    return suspendCoroutine { c ->
        val dialog = LinkCorrectDialog(context, entity)
        // The callback is attached before show so that no result can arrive unobserved.
        dialog.resultCallback = { info ->
            c.resume(info)
        }

        dialog.show()
    }
}

suspend fun SongAdapterHelper.requestForDataWork(id: Int?): Any? {
    // The request's outcome is ignored, and the caller always gets null once the callback runs.
    return suspendCoroutine { c ->
        requestForNextSong(id) {
            c.resume(null)
        }
    }
}

suspend fun SongAdapterHelper.requestForNextDataOnlyWork(id: Int?): Any? {
    return suspendCoroutine { c ->
        requestForNextSong(id) {
            c.resume(null)
        }
    }
}


suspend fun SongAdapterHelper.showNextSongLoadError(): Any? {
    return suspendCoroutine { c ->
        val dialog = NormalContentDialog(context, "提醒", "歌曲加载错误，请重试")
        // Resuming on dismiss rather than on a button means any way of closing the dialog ends the
        // wait.
        dialog.setOnDismissListener {
            c.resume(null)
        }
        dialog.show()
    }
}

// 同步请求题目配置，失败时返回code为-1的实体
suspend fun requestSubjectConfig(id: Int?): BaseEntity<QuestionEntity> {
    val params = mapOf(
        "subjectId" to id,
    )
    // Returns early while offline, using the same -1 failure shape as the other error paths.
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest("/subject/subjectConfig/getSubjectConfigById", params, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        // execute blocks the calling thread, and nothing here switches dispatchers, so callers
        // must already be off the main thread.
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        } else {
            val json = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, json)
            GsonUtils.fromJson<BaseEntity<QuestionEntity>>(
                json,
                GsonUtils.getType(BaseEntity::class.java, QuestionEntity::class.java)
            )
        }
    } catch (e: Exception) {
        // Any exception, including a JSON parse failure, becomes a -1 entity instead of
        // propagating.
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
