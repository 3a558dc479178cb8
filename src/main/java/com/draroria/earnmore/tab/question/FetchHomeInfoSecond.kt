/*
 * Posts to "/user/user/getIndexUser" and parses the body into BaseEntity<HomeInfoEntity>; a lost
 * connection, a non-200 response or any exception yields a code -1 entity with a message.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun fetchHomeInfoSecond(): BaseEntity<HomeInfoEntity> {
    // Returns early, so the client is never touched without a connection.
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(code = -1, data = null, msg = "当前网络不可用", false)
    }
    val request =
        ApiNet.instance.createRequest("/user/user/getIndexUser", null, "post")
    val newCall = ApiNet.instance.mClient.newCall(request)
    return try {
        val response = newCall.execute()
        // A 204 or other non-200 success code still takes this error branch and uses the HTTP
        // message.
        if (response.code != 200) {
            LogUtils.e(
                newCall.request().url,
                newCall.request().headers,
                response.code,
                response.message
            )
            BaseEntity(code = -1, data = null, msg = response.message ?: "网络请求错误", false)
        } else {
            // An absent body is passed on as an empty string.
            val json = response.body?.string() ?: ""
            LogUtils.e(newCall.request().url, newCall.request().headers, json)
            GsonUtils.fromJson<BaseEntity<HomeInfoEntity>>(json, GsonUtils.getType(BaseEntity::class.java, HomeInfoEntity::class.java))
        }
    } catch (e: Exception) {
        // Every exception lands here, so the caller never sees one thrown.
        BaseEntity(code = -1, data = null, msg = "网络请求错误", false)
    }
}
