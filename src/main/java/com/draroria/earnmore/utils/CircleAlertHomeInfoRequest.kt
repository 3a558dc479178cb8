/*
 * Loads the user's home-screen info with a parameterless POST and returns it as
 * BaseEntity<HomeInfoEntity>. A missing network, a non-200 status or any exception from the try
 * block produces a failure entity with code -1, false and a message instead of an exception. Only
 * a 200 response has its body parsed, with Gson building the generic type from BaseEntity and
 * HomeInfoEntity.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend inline fun circleAlertHomeInfoRequest(): BaseEntity<HomeInfoEntity> {
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(
            -1,
            null,
            "当前网络不可用",
            false
        )
    }
    val str = ApiNet.instance.createRequest(
        "/user/user/getIndexUser",
        null,
        "post"
    )
    val call = ApiNet.instance.mClient.newCall(str)
    return try {
        // Only status 200 counts as success, so other 2xx codes also take the error branch.
        val resp = call.execute()
        if (resp.code != 200) {
            LogUtils.e(
                call.request().url,
                call.request().headers,
                resp.code,
                resp.message
            )
            // The server's status message is used as the error text; otherwise a generic one is
            // used.
            BaseEntity(
                -1,
                null,
                resp.message ?: "网络请求错误",
                false
            )
        } else {
            var json = resp.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, json)
            GsonUtils.fromJson(
                json,
                GsonUtils.getType(
                    BaseEntity::class.java,
                    HomeInfoEntity::class.java
                )
            )
        }
    } catch (e: Exception) {
        BaseEntity(
            -1,
            null,
            "网络请求错误",
            false
        )
    }
}
