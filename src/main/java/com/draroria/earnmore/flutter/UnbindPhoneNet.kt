/*
 * Sends the unbind-phone POST and turns the reply into BaseEntity<Any>, using the same request,
 * log and parse steps as lotteryInfoNet. Being offline, a non-200 status and any exception give an
 * entity built from -1 with a fixed message.
 */
package com.draroria.earnmore.flutter

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun unbindPhoneNet(): BaseEntity<Any> = withContext(Dispatchers.Default) {
    // Checked before the request is built, so no call is made while offline.
    if (!NetworkUtils.isConnected()) return@withContext BaseEntity(-1, null, "当前网络不可用", false)
    val server = "/user/user/unbindPhone"
    val request = ApiNet.instance.createRequest(server, null,"post")
    val call = ApiNet.instance.mClient.newCall(request)
    try {
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(
                call.request().url,
                call.request().headers,
                response.code,
                response.message
            )
            return@withContext BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        }
        val strBody = response.body?.string() ?: ""
        LogUtils.e(call.request().url, call.request().headers, strBody)
        // With Any as the type argument, Gson maps a JSON true to a Boolean, which unbindPhone
        // compares against true.
        GsonUtils.fromJson<BaseEntity<Any>>(
            strBody, GsonUtils.getType(
                BaseEntity::class.java, Any::class.java
            )
        )
    } catch (e: Exception) {
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
