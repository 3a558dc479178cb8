/*
 * Sends a POST to the phone compensation send endpoint on the IO dispatcher and turns the outcome
 * into a BaseEntity<Boolean>. Each failure path (no connection, a status other than 200, or any
 * exception thrown) returns an entity built locally from -1, null, a message and false. Only a 200
 * response body is parsed by Gson.
 */
package com.brararel.savemoney

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchMobileChargeBackData(): BaseEntity<Boolean> {
    return withContext(Dispatchers.IO) {
        // The connection is checked before the request is built, so no call is made while offline.
        if (!NetworkUtils.isConnected()) {
            BaseEntity(-1, null, "当前网络不可用", false)
        } else {
            val request = ApiNet.instance.createRequest("/cps/phoneCoupon/sendPhoneCompensationAmount", null, "post")
            val call = ApiNet.instance.mClient.newCall(request)
            try {
                val response = call.execute()
                when {
                    response.code != 200 -> {
                        LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                        return@withContext BaseEntity(-1, null, response.message ?: "网络请求错误", false)
                    }
                    else -> {
                        val responseText = response.body?.string() ?: ""
                        LogUtils.e(call.request().url, call.request().headers, responseText)
                        // Gson needs the full parameterized type BaseEntity<Boolean>.
                        // javaObjectType supplies java.lang.Boolean because a primitive cannot be
                        // a type argument.
                        return@withContext GsonUtils.fromJson<BaseEntity<Boolean>>(responseText, GsonUtils.getType(BaseEntity::class.java, Boolean::class.javaObjectType))
                    }
                }
            } catch (e: Exception) {
                return@withContext BaseEntity(-1, null, "网络请求错误", false)
            }
        }
    }
}
