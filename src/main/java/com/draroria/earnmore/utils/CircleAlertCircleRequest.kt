/*
 * Asks the server for the home reward data and reports failures as BaseEntity values with code -1
 * rather than throwing. It checks connectivity first, then builds a parameterless POST through
 * ApiNet and runs it on ApiNet's shared client. A 200 response body is parsed by Gson into
 * BaseEntity<HomeCircleEntity>.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeCircleEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend inline fun circleAlertCircleRequest(): BaseEntity<HomeCircleEntity> {
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(
            -1,
            null,
            "当前网络不可用",
            false
        )
    }
    val str = ApiNet.instance.createRequest(
        "/reward/home/aroundRedReward",
        null,
        "post"
    )
    val call = ApiNet.instance.mClient.newCall(str)
    return try {
        // execute runs the call synchronously, so it blocks whichever thread this coroutine is on
        // until the response arrives.
        val resp = call.execute()
        if (resp.code != 200) {
            LogUtils.e(
                call.request().url,
                call.request().headers,
                resp.code,
                resp.message
            )
            BaseEntity(
                -1,
                null,
                resp.message ?: "网络请求错误",
                false
            )
        } else {
            // A missing body is turned into an empty string before it is logged and parsed.
            val json = resp.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, json)
            GsonUtils.fromJson(
                json,
                GsonUtils.getType(
                    BaseEntity::class.java,
                    HomeCircleEntity::class.java
                )
            )
        }
    } catch (e: Exception) {
        // Exceptions from execute, reading the body or parsing all end here with one generic
        // message.
        BaseEntity(
            -1,
            null,
            "网络请求错误",
            false
        )
    }
}
