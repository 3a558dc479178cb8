/*
 * Posts a request with no parameters to the index-user endpoint and parses the reply into
 * BaseEntity<HomeInfoEntity>. Being offline, a non-200 status and any exception all map to code -1
 * with null data and false, differing only in the message.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

internal suspend fun fetchHomeInfo(): BaseEntity<HomeInfoEntity> {
    // Returns before any request is built when the device reports no connection.
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest("/user/user/getIndexUser", null, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        val responseT = call.execute()
        // Only status 200 is parsed; every other code, including any other 2xx, takes the error
        // branch.
        if (responseT.code == 200) {
            val json = responseT.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, json)
            GsonUtils.fromJson(
                json,
                GsonUtils.getType(
                    BaseEntity::class.java,
                    HomeInfoEntity::class.java
                )
            )
        } else {
            LogUtils.e(
                call.request().url,
                call.request().headers,
                responseT.code,
                responseT.message
            )
            BaseEntity(-1, null, responseT.message ?: "网络请求错误", false)
        }
    } catch (e: Exception) {
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
