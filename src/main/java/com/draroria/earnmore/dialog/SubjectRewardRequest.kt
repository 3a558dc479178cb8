/*
 * Claims a subject reward after a rewarded video by posting the ad's show id and eCPM to the
 * reward endpoint, returning a BaseEntity of QuestionRewardEntity. Missing network, non-200 codes
 * and exceptions all come back as entities built with -1, a null payload, a message and false
 * instead of throwing.
 */
package com.draroria.earnmore.dialog

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.QuestionRewardEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

class SubjectRewardRequest(private val info: TDADUtils.AdInfoM) {
    suspend operator fun invoke(): BaseEntity<QuestionRewardEntity>  {

        // Both ad values are read through a nullable info, so either may be sent as null.
        // subjectVideoType is always 5.
        val params = mapOf(
                Pair("adId", info.info?.showId),
                Pair("adrecourcePrice", info.info?.ecpm),
                Pair("subjectVideoType", 5)
        )
        if (!NetworkUtils.isConnected()) {
            return BaseEntity(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest("/reward/video/subjectReward", params, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val response = call.execute()
            // The call blocks until the response arrives, and only status 200 reaches parsing.
            if (response.code == 200) {
                val body = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, body)
                return GsonUtils.fromJson(body,
                        GsonUtils.getType(BaseEntity::class.java, QuestionRewardEntity::class.java))
            } else {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            }
        } catch (e: Exception) {
            return BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
