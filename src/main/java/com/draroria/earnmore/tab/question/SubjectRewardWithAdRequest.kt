/*
 * Sends a question-reward claim to the server synchronously, built from ad display data, the
 * question's fields and a caller-held status value, and parses the JSON reply into a BaseEntity of
 * QuestionRewardEntity. No connection, a non-200 status and caught exceptions all return a
 * BaseEntity with code -1 instead of throwing.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.QuestionEntity
import com.draroria.earnmore.entity.QuestionRewardEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlin.jvm.internal.Ref

/**
 * status is a shared mutable holder, and its element is read only when request() builds the
 * parameters.
 */
class SubjectRewardWithAdRequest(private val ad: TDADUtils.AdInfoM, private val bean: QuestionEntity, private val status:Ref.IntRef) {

    fun request(): BaseEntity<QuestionRewardEntity> {
        // When ad.info is null, adId and adrecourcePrice are sent as null.
        val params = mapOf(
            "adId" to ad.info?.showId,
            "adrecourcePrice" to ad.info?.ecpm,
            "id" to bean.id,
            "again" to bean.firstRed,
            "subjectVideoType" to status.element,
            "correctAnswer" to bean.userAnswer
        )
        if (!NetworkUtils.isConnected())
            return BaseEntity(-1, null, "当前网络不可用", false)
        val request = ApiNet.instance.createRequest("/reward/video/subjectReward", params, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        return try {
            // execute() blocks until the reply arrives, so request() must run off the main thread.
            val response = call.execute()
            if (response.code == 200) {
                // A missing body is parsed as an empty string.
                val res = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, res)
                GsonUtils.fromJson(
                    res,
                    GsonUtils.getType(
                        BaseEntity::class.java,
                        QuestionRewardEntity::class.java
                    )
                )
            } else {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            }
        } catch (e: Exception) {
            // Exceptions from the network call, reading the body or JSON parsing all end here with
            // the same generic message.
            BaseEntity(-1, null, "网络请求错误", false)
        }
    }

}
