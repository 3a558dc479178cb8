/*
 * Asks the server with a get call whether the user has a zero-buy order and parses the answer as a
 * BaseEntity of Boolean, using the same offline, status and exception handling as the other
 * requests.
 */
package com.brararel.savemoney

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

internal class IsZeroBuyOrderRequest {
    suspend fun load(): BaseEntity<Boolean> {
        if (!NetworkUtils.isConnected()) {
            return BaseEntity(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest("/cps/order/getIsZeroBuyOrderByUser", null, "get")
        val call = ApiNet.instance.mClient.newCall(request)
        // The try is an expression, so its last value or the catch branch becomes the result.
        return try {
            val response = call.execute()
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            }
            val data = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, data)
            // javaObjectType yields the boxed Boolean class, which can stand as a generic
            // argument, unlike the primitive type.
            GsonUtils.fromJson(data, GsonUtils.getType(BaseEntity::class.java, Boolean::class.javaObjectType))
        } catch (e: Exception) {
            BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
