/*
 * Requests the jackpot reward endpoint with no parameters and returns a BaseEntity wrapping a
 * LotteryInfoEntity. It follows the same flow as the other request helpers: an offline check, a
 * synchronous call, and a code -1 failure entity on a non-200 status or exception. Otherwise Gson
 * parses the logged 200 body.
 */
package com.draroria.earnmore

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.LotteryInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun fetchLotteryInfo() : BaseEntity<LotteryInfoEntity> {
    return if (!NetworkUtils.isConnected()) {
        BaseEntity(-1, null, "当前网络不可用", false)
    } else {
        val request = ApiNet.instance.createRequest("/reward/jackpot/getRewardToUser", null, "post")
        val createCall = ApiNet.instance.mClient.newCall(request)
        try {
            val response = createCall.execute()
            if (response.code != 200) {
                LogUtils.e(createCall.request().url, createCall.request().headers, response.code, response.message)
                BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            } else {
                // A missing body becomes an empty string rather than null before logging and
                // parsing.
                val string = response.body?.string() ?: ""
                LogUtils.e(createCall.request().url, createCall.request().headers, string)
                GsonUtils.fromJson(string, GsonUtils.getType(BaseEntity::class.java, LotteryInfoEntity::class.java))
            }
        } catch (e: Exception) {
            BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
