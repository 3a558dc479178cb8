/*
 * Adds a TaskFragmentNew extension that posts the ad's showId and ecpm to the diamond reward
 * endpoint off the main thread. On success it shows the reward bag, runs the lottery code alert,
 * and reloads task data before guiding the user to another video. Every failure is folded into a
 * BaseEntity with code -1.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.lotteryCodeAlert
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call

/**
 * Requests the diamond reward for the ad identified by info.info?.showId and its ecpm; an error
 * result shows its msg as a toast and stops before any dialog, alert or data refresh.
 */
suspend fun TaskFragmentNew.watchVideoResult(info: TDADUtils.AdInfoM, current: Int) {

    // call.execute() blocks, so the request runs on Dispatchers.Default; when info.info is null,
    // both map values are null.
    val resultEntity = withContext(Dispatchers.Default) {
        val kwNet = ApiNet.instance
        val map = mapOf(
            "adId" to info.info?.showId,
            "adrecourcePrice" to info.info?.ecpm
        )
        if (!NetworkUtils.isConnected()) {
            return@withContext BaseEntity<RewardResultEntity>(-1, null, "当前网络不可用", false)
        }
        var baseEntity: BaseEntity<RewardResultEntity>
        val request = kwNet.createRequest("/reward/to/getToDiamond", map, "post")
        val call: Call = kwNet.mClient.newCall(request)
        try {
            val execute = call.execute()
            // Any status other than 200 becomes code -1 with the HTTP message, or the fallback
            // text if that message is null.
            if (execute.code != 200) {
                LogUtils.e(
                    call.request().url,
                    call.request().headers,
                    execute.code, execute.message
                )
                baseEntity =
                    BaseEntity(
                        -1,
                        null,
                        execute.message ?: "网络请求错误",
                        false
                    )
            } else {
                val body = execute.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, body)
                baseEntity = GsonUtils.fromJson(
                    body,
                    GsonUtils.getType(
                        BaseEntity::class.java,
                        RewardResultEntity::class.java
                    )
                )
            }
        } catch (e: Exception) {
            // Exceptions from execute, reading the body or Gson parsing all become code -1 with a
            // generic message.
            baseEntity =
                BaseEntity(
                    -1,
                    null,
                    "网络请求错误",
                    false
                )
        }
        return@withContext baseEntity
    }

    if (resultEntity.code != 0) {
        showToast(resultEntity.msg)
        return
    }

    // Showing the reward bag touches the UI, so it switches to Main.
    withContext(Dispatchers.Main) {
        showVideoRewardBag(resultEntity, current)
    }

    lotteryCodeAlert()

    initData {
        refreshData()
        // If taskEntity is still null after the reload, the guide receives 0 diamonds and 1 time.
        val times = taskEntity?.run { times } ?: 1
        val diamondCount = taskEntity?.run { diamondCount } ?: 0
        guideContinueWatchVideo(diamondCount, times)
    }

}
