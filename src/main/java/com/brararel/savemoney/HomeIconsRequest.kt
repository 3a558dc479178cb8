/*
 * Fetches the home page icon list with a synchronous post call and returns a BaseEntity built with
 * -1 and a message whenever the device is offline, the status is not 200 or an exception is
 * thrown.
 */
package com.brararel.savemoney

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.entity.SMHomeIconEntity

internal class HomeIconsRequest {
    suspend fun load(): BaseEntity<List<SMHomeIconEntity>> {
        // Checked before the request is built, so an offline device gets the error entity without
        // any call being made.
        if (!NetworkUtils.isConnected()) {
            return BaseEntity(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest("/cps/homepage/getHomePageConfigList", null, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val response = call.execute()
            // Any status other than 200, including other 2xx codes, counts as a failure.
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            }
            val data = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, data)
            // The generic type is built at runtime so Gson fills the list with SMHomeIconEntity
            // objects rather than untyped maps.
            return GsonUtils.fromJson(
                data,
                GsonUtils.getType(BaseEntity::class.java, GsonUtils.getListType(SMHomeIconEntity::class.java))
            )
        } catch (e: Exception) {
            return BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
