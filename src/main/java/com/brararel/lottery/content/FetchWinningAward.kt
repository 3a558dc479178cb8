/*
 * Posts with no parameters to fetch the user's winning award result and parses the reply as a
 * BaseEntity of Boolean, calling execute on the calling thread. Failures follow the same pattern
 * as the subsidy fetch: code -1, null data, a message and false.
 */
package com.brararel.lottery.content

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import okhttp3.Call
import okhttp3.Request

/**
 * 获取用户中奖结果
 */
suspend fun fetchWinningAward(): BaseEntity<Boolean> {
    if (!NetworkUtils.isConnected()) return BaseEntity(
        -1,
        null,
        "当前网络不可用",
        false
    )
    //获取请求
    val request: Request = ApiNet.instance.createRequest(
        "/reward/jackpot/getWinningAwardByUser",
        null,
        "post"
    )
    //创建调用
    val call: Call = ApiNet.instance.mClient.newCall(request)
    try {
        call.execute().let {
            // Only 200 counts as success; the status and message are logged before returning the
            // failure.
            if (it.code != 200) {
                LogUtils.e(
                    call.request().url,
                    call.request().headers,
                    it.code,
                    it.message,
                )
                return BaseEntity(
                    -1,
                    null,
                    it.message ?: "网络请求错误",
                    false
                )
            }
            val result = it.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, result)
            // The boxed Boolean class is passed because a generic type argument cannot be a
            // primitive.
            return GsonUtils.fromJson(
                result,
                GsonUtils.getType(BaseEntity::class.java, Boolean::class.javaObjectType)
            )
        }
    } catch (e: Exception) {
        return BaseEntity(
            -1,
            null,
            "网络请求错误",
            false
        )
    }
}
