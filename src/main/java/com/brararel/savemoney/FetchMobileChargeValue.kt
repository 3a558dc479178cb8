/*
 * Asks the phone compensation amount endpoint for a value with a POST run on the IO dispatcher,
 * and returns it as a BaseEntity<Double>. Being offline, a status other than 200, or any exception
 * during execution or parsing each yield an entity built locally from -1, null, an error message
 * and false. Only a 200 body goes through Gson.
 */
package com.brararel.savemoney

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchMobileChargeValue(): BaseEntity<Double> {
    return withContext(Dispatchers.IO) {
        if (!NetworkUtils.isConnected()) {
            BaseEntity(-1, null, "当前网络不可用", false)
        } else {
            val request = ApiNet.instance.createRequest("/cps/phoneCoupon/phoneCompensationAmount", null, "post")
            val call = ApiNet.instance.mClient.newCall(request)
            try {
                // execute() blocks the thread, which is why the whole body runs inside
                // withContext(Dispatchers.IO).
                val response = call.execute()
                when {
                    response.code != 200 -> {
                        LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                        return@withContext BaseEntity(-1, null, response.message ?: "网络请求错误", false)
                    }
                    else -> {
                        val responseText = response.body?.string() ?: ""
                        LogUtils.e(call.request().url, call.request().headers, responseText)
                        // javaObjectType gives java.lang.Double as the type argument, so Gson
                        // reads the nested value as a boxed number.
                        return@withContext GsonUtils.fromJson<BaseEntity<Double>>(responseText, GsonUtils.getType(BaseEntity::class.java, Double::class.javaObjectType))
                    }
                }
            } catch (e: Exception) {
                return@withContext BaseEntity(-1, null, "网络请求错误", false)
            }
        }
    }
}
