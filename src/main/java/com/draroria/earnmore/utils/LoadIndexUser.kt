/*
 * Performs the same index-user request as a single blocking POST and reports success or failure
 * only through the returned BaseEntity, never by letting an Exception escape.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun loadIndexUser(): BaseEntity<HomeInfoEntity> {
    // This check runs before the request is built, so an offline call never touches the network
    // and returns code -1.
    if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)
    val request = ApiNet.instance.createRequest("/user/user/getIndexUser", null, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        } else {
            // A missing body becomes an empty string, which is still passed to the JSON parse.
            val string = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, string)
            val baseEntity: BaseEntity<HomeInfoEntity> = GsonUtils.fromJson(string, GsonUtils.getType(BaseEntity::class.java, HomeInfoEntity::class.java))
            baseEntity
        }
    } catch (e: Exception) {
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
