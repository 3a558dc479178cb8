/*
 * Requests the home page configuration list with type 0 from the shared client and parses it into
 * BaseEntity of a list of SMHomeIconEntity. When offline, on a non-200 status or on any exception,
 * it returns a code -1 failure entity.
 */
package com.brararel.savemoney

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.entity.SMHomeIconEntity

suspend fun loadHomeIcons(): BaseEntity<List<SMHomeIconEntity>> {
    val params = mapOf("type" to 0)
    // The connectivity check runs before any request is created, so no call is made while offline.
    if (NetworkUtils.isConnected().not()) return BaseEntity(-1, null, "当前网络不可用", false)
    val request = ApiNet.instance.createRequest("/cps/homepage/getPageConfigList", params, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        } else {
            // A missing body becomes an empty string. The raw body is logged at error level along
            // with the URL and headers.
            val result = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, result)
            GsonUtils.fromJson(
                result,
                GsonUtils.getType(
                    BaseEntity::class.java,
                    GsonUtils.getListType(SMHomeIconEntity::class.java)
                )
            )
        }
    } catch (e: Exception) {
        // The exception is not logged, so callers see only the generic failure entity.
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
