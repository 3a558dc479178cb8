/*
 * Fetches the user's jackpot reward with a blocking POST and returns the server envelope; being
 * offline, a non-200 status or any exception yields code -1 with null data instead of throwing.
 */
package com.draroria.earnmore

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.LotteryInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun fetchLotteryInfoAgain(): BaseEntity<LotteryInfoEntity> {
    val apiNet = ApiNet
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }
    val request = apiNet.instance.createRequest("/reward/jackpot/getRewardToUser", null, "post")
    val call = apiNet.instance.mClient.newCall(request)
    return try {
        // execute() blocks the current thread, so this must be called off the Android main thread.
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            // This return leaves the function from inside the try, skipping the parse branch.
            return BaseEntity(-1, null, response.message?:"网络请求错误", false)
        } else {
            val string = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, string)
            // Gson needs the full generic type built explicitly; invalid JSON throws and falls
            // into the catch.
            val json = GsonUtils.fromJson<BaseEntity<LotteryInfoEntity>>(string, GsonUtils.getType(BaseEntity::class.java, LotteryInfoEntity::class.java))
            json
        }
    } catch (e:Exception) {
        BaseEntity<LotteryInfoEntity>(-1, null, "网络请求错误", false)
    }
}
