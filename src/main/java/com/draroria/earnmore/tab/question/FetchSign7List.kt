/*
 * Fetches the sign-in page data from /reward/sign/pageV1 with no parameters and returns it as
 * BaseEntity<Sign7ListEntity>. Failures never throw out of the call: each failure path yields code
 * -1, null data and false.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.Sign7ListEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

internal suspend fun fetchSign7List(): BaseEntity<Sign7ListEntity> {
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest("/reward/sign/pageV1", null, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        val responseT = call.execute()
        if (responseT.code == 200) {
            // A missing body becomes an empty string before parsing.
            val json = responseT.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, json)
            GsonUtils.fromJson(
                json,
                GsonUtils.getType(BaseEntity::class.java, Sign7ListEntity::class.java)
            )
        } else {
            LogUtils.e(
                call.request().url,
                call.request().headers,
                responseT.code,
                responseT.message
            )
            BaseEntity(-1, null, responseT.message ?: "网络请求错误", false)
        }
    } catch (e: Exception) {
        // Any exception, whether from the call or from parsing, collapses to the same generic
        // message.
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
