/*
 * Loads the topic list for the home tabs through a synchronous post call and turns the JSON body
 * into a BaseEntity holding a list of SMHomeTabEntity.
 */
package com.brararel.savemoney

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.entity.SMHomeTabEntity

internal class HomeTabsRequest {
    suspend fun load(): BaseEntity<List<SMHomeTabEntity>> {
        // An offline device gets an error entity and no request is sent.
        if (!NetworkUtils.isConnected()) {
            return BaseEntity(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest("/cps/goods/getTopicList", null, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val response = call.execute()
            // Only status 200 is parsed; any other code is logged with the URL and headers.
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            }
            val data = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, data)
            return GsonUtils.fromJson(
                data,
                GsonUtils.getType(BaseEntity::class.java, GsonUtils.getListType(SMHomeTabEntity::class.java))
            )
        } catch (e: Exception) {
            // Exceptions from the call, from reading the body or from parsing all end here as a
            // generic error entity.
            return BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
