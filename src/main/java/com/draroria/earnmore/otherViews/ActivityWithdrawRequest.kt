/*
 * Posts a withdrawal request for an activity red packet and returns the parsed reply as a
 * BaseEntity. The OkHttp call runs synchronously on the calling thread. No network, a non-200
 * status and any thrown exception all return a code -1 entity with a message instead of throwing.
 */
package com.draroria.earnmore.otherViews

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

/**
 * 同步网络请求，需在IO线程中调用
 */
internal fun activityWithdrawEntity(number: Int): BaseEntity<Any> {
    // The server's redNumber is one more than the caller's number, e.g. number 0 sends redNumber
    // 1.
    val paramsMap = mapOf("redNumber" to number + 1)
    return if (!NetworkUtils.isConnected()) {
        BaseEntity(-1, null, "当前网络不可用", false)
    } else {
        val request =
            ApiNet.instance.createRequest("/pay/withdraw/activityWithdraw", paramsMap, "post")
        val call = ApiNet.instance.mClient.newCall(request)

        try {
            val response = call.execute()
            // Only status 200 is parsed; any other status yields code -1 with the response
            // message.
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            } else {
                // A missing body becomes an empty string before parsing.
                val json = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, json)
                val listType =
                    GsonUtils.getType(BaseEntity::class.java, Any::class.java)
                GsonUtils.fromJson(json, listType)
            }
        } catch (e: Exception) {
            // Catches failures from execute, body reading and parsing alike.
            BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
