/*
 * Fetches the sign-in list from the server and returns it as a BaseEntity. A missing connection, a
 * non-200 status or an exception during the call each becomes a failure entity with code -1 and a
 * message. A 200 reply is parsed by Gson into BaseEntity<Sign7ListEntity>.
 */
package com.draroria.earnmore.tab.home

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.Sign7ListEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun fetchSignCheck(): BaseEntity<Sign7ListEntity>{
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(
            code = -1,
            data = null,
            msg = "当前网络不可用",
            success = false
        )
    }

    val request = ApiNet.instance.createRequest("/reward/sign/pageV1", null, "post")

    val call = ApiNet.instance.mClient.newCall(request)
    try {
        // execute() runs the call synchronously and blocks the current thread until the response
        // arrives; this function does not switch dispatcher itself.
        val res = call.execute()

        if (res.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, res.code, res.message)
            return BaseEntity(
                code = -1,
                data = null,
                msg = res.message ?: "网络请求错误",
                success = false
            )
        }

        val body = res.body?.string() ?: ""
        LogUtils.e(call.request().url, call.request().headers, body)

        // The type is built from both BaseEntity and Sign7ListEntity so Gson fills data with
        // Sign7ListEntity instead of a generic map.
        return GsonUtils.fromJson(body,
            GsonUtils.getType(
                BaseEntity::class.java,
                Sign7ListEntity::class.java
            ))
    } catch (e: Exception) {
        return BaseEntity(
            code = -1,
            data = null,
            msg = "网络请求错误",
            success = false
        )
    }
}
