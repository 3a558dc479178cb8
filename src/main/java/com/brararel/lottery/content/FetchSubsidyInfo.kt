/*
 * Posts type 0 to fetch a random subsidy goods detail and parses the reply as a BaseEntity of
 * LTHomeIconEntity, running the call with execute on the calling thread. No network, a non-200
 * status and any Exception each yield code -1, null data, a message and false, so callers check
 * the entity rather than catch.
 */
package com.brararel.lottery.content

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.lottery.entity.LTHomeIconEntity
import okhttp3.Call
import okhttp3.Request

/**
 * 获取补贴商品信息
 */
suspend fun fetchSubsidyInfo(): BaseEntity<LTHomeIconEntity> {
    val requestMap: Map<String, Any> = mapOf(
        Pair("type", 0)
    )
    // Checked before the request is built, so offline callers get a fixed message.
    if (!NetworkUtils.isConnected()) return BaseEntity(
        -1,
        null,
        "当前网络不可用",
        false
    )
    //获取请求
    val request: Request = ApiNet.instance.createRequest(
        "/reward/rewardgood/getRandomGoodDetails",
        requestMap,
        "post"
    )
    //创建调用
    val call: Call = ApiNet.instance.mClient.newCall(request)
    try {
        call.execute().let {
            // Any other status, including other 2xx codes, is logged and returned as a failure.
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
            return GsonUtils.fromJson(
                result,
                GsonUtils.getType(BaseEntity::class.java, LTHomeIconEntity::class.java)
            )
        }
    } catch (e: Exception) {
        // Also covers errors from reading the body and from JSON parsing.
        return BaseEntity(
            -1,
            null,
            "网络请求错误",
            false
        )
    }
}
