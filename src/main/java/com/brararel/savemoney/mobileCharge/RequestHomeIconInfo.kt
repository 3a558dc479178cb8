/*
 * Requests the home page icon configuration list with one POST carrying type 1, returning a
 * BaseEntity of SMHomeIconEntity. Offline, non-200 and exceptions give code -1, null data and
 * false.
 */
package com.brararel.savemoney.mobileCharge

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.entity.SMHomeIconEntity

suspend fun requestHomeIconInfo(): BaseEntity<List<SMHomeIconEntity>> {
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }

    val request = ApiNet.instance
        .createRequest("/cps/homepage/getPageConfigList", mapOf("type" to 1), "post")
    val call = ApiNet.instance
        .mClient.newCall(request)
    return try {
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        } else {
            // The body is read once into a string, then both logged and parsed from that value.
            val body = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, body)

            // The nested list type keeps the SMHomeIconEntity element type for Gson.
            GsonUtils.fromJson(body, (GsonUtils.getType(
                BaseEntity::class.java,
                GsonUtils.getListType(SMHomeIconEntity::class.java)
            )))
        }
    } catch (e: Exception) {
        // Execution, body reading and parsing errors all produce this same error entity.
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
