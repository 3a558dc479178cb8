/*
 * Sends the given map to the factory-binding endpoint through the shared ApiNet client and returns
 * a BaseEntity. A 200 body is logged and parsed by Gson. No network, any other status, or an
 * exception during the call gives a failure entity with code -1 and a message.
 */
package com.draroria.earnmore

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun addFactoryBindUser(data: Map<String, Any>) : BaseEntity<Any> {
    return if (!NetworkUtils.isConnected()) {
        BaseEntity(-1, null, "当前网络不可用", false)
    } else {
        val request = ApiNet.instance.createRequest("/user/jg/addFactoryBindUser", data, "post")
        val createCall = ApiNet.instance.mClient.newCall(request)
        try {
            // execute is synchronous, so the calling thread waits here for the response.
            val response = createCall.execute()
            if (response.code != 200) {
                LogUtils.e(createCall.request().url, createCall.request().headers, response.code, response.message)
                BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            } else {
                val string = response.body?.string() ?: ""
                LogUtils.e(createCall.request().url, createCall.request().headers, string)
                GsonUtils.fromJson(string, GsonUtils.getType(BaseEntity::class.java, Any::class.java))
            }
        } catch (e: Exception) {
            BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
