/*
 * Loads the home user data with one POST to the index-user endpoint through the shared ApiNet
 * client, and reports every outcome as a BaseEntity instead of throwing. Being offline, a non-200
 * status or any exception gives code -1, null data and false, while a 200 body is parsed into
 * BaseEntity<HomeInfoEntity>.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun fetchHomeInfo(): BaseEntity<HomeInfoEntity> {
    // Checked before any request is built, so nothing is sent while offline.
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    } else {
        val request = ApiNet.instance.createRequest("/user/user/getIndexUser", null, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        return try {
            // Blocks until the server answers; network errors and Gson parse errors both fall into
            // the catch below.
            val response = call.execute()
            if (response.code != 200) {
                LogUtils.e(
                    call.request().url,
                    call.request().headers,
                    response.code,
                    response.message
                )

                BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            } else {
                val string = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, string)

                GsonUtils.fromJson(
                    string,
                    GsonUtils.getType(BaseEntity::class.java, HomeInfoEntity::class.java)
                )
            }
        } catch (e: Exception) {
            BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
