/*
 * Fetches the home user info with a blocking POST to /user/user/getIndexUser through the shared
 * ApiNet client and returns a BaseEntity rather than throwing. Being offline, a non-200 status or
 * an exception each give code -1, null data, false and a message, while a 200 body is parsed with
 * Gson.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun fetchHomeInfo(): BaseEntity<HomeInfoEntity> {
    // Connectivity is checked first, so no request is built or sent while offline.
    if (!NetworkUtils.isConnected()) {
        return BaseEntity<HomeInfoEntity>(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest("/user/user/getIndexUser", null, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        // execute() runs synchronously on the calling thread, because this function switches to no
        // other dispatcher.
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            BaseEntity<HomeInfoEntity>(-1, null, response.message ?: "网络请求错误", false)
        } else {
            val responseStr = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, responseStr)
            // The BaseEntity<HomeInfoEntity> type token makes Gson fill data as HomeInfoEntity
            // rather than as a generic map.
            GsonUtils.fromJson(responseStr, GsonUtils.getType(BaseEntity::class.java, HomeInfoEntity::class.java))
        }
    } catch (e: Exception) {
        // Parse errors and I/O errors both land here with the same generic message.
        BaseEntity<HomeInfoEntity>(-1, null, "网络请求错误", false)
    }
}
