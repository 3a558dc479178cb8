/*
 * Fetches the sign-in page data with a blocking POST and parses a 200 response into
 * BaseEntity<Sign7ListEntity>. No connection, a non-200 status and any exception each become a
 * BaseEntity with code -1 instead of an error.
 */
package com.draroria.savemoney.smhome

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.Sign7ListEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun loadSignPage(): BaseEntity<Sign7ListEntity>{
    if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)
    val request = ApiNet.instance.createRequest("/reward/sign/pageV1", null, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    try {
        // execute() blocks the calling thread, and this suspend function does not switch
        // dispatcher itself.
        val res = call.execute()
        if (res.code == 200) {
            val body = res.body
            // A missing body becomes an empty string before parsing.
            val data = body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, data)
            return GsonUtils.fromJson(
                data,
                GsonUtils.getType(
                    BaseEntity::class.java,
                    Sign7ListEntity::class.java
                )
            )
        } else {
            LogUtils.e(call.request().url, call.request().headers, res.code, res.message)
            return BaseEntity(-1, null, res.message ?: "网络请求错误", false)
        }
    } catch (e: Exception) {
        return BaseEntity(-1, null, "网络请求错误", false)
    }
}
