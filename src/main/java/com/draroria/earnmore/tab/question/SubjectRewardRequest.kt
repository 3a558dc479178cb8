/*
 * Claims the reward for an answered question by posting its id and the user's answer, then returns
 * the parsed reward envelope. Unlike the suspend request functions, this is a plain method, so its
 * synchronous network call blocks whichever thread calls request.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.QuestionEntity
import com.draroria.earnmore.entity.QuestionRewardEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

class SubjectRewardRequest(private val bean: QuestionEntity) {
    fun request(): BaseEntity<QuestionRewardEntity> {
        // subjectVideoType is 1 here, against 6 in requestAdReward, which posts to the same path.
        val params = mapOf(
            "id" to bean.id,
            "subjectVideoType" to 1,
            "correctAnswer" to bean.userAnswer
        )
        if (!NetworkUtils.isConnected())
            return BaseEntity(-1, null, "当前网络不可用", false)
        val request = ApiNet.instance.createRequest("/reward/video/subjectReward", params, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        // Every failure, including a thrown exception, returns code -1 with success false instead
        // of propagating.
        return try {
            val response = call.execute()
            if (response.code == 200) {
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
            BaseEntity(-1, null, "网络请求错误", false)
        }
    }

}
