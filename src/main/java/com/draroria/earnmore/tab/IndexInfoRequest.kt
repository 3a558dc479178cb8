/*
 * Loads the home-screen user info from getIndexUser with a POST and parses it into
 * BaseEntity<HomeInfoEntity>. Connectivity is checked before any request is built, so offline
 * callers get the -1 result without touching the client.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import okhttp3.Response

class IndexInfoRequest() {
    suspend operator fun invoke(): BaseEntity<HomeInfoEntity> {
        if (!NetworkUtils.isConnected()) {
            return BaseEntity(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest("/user/user/getIndexUser", null, "post")
        val call = ApiNet.instance.mClient.newCall(request)

        try {
            val response: Response = call.execute()

            // Only exactly 200 is treated as success. Any other status, including other 2xx codes,
            // is logged and returned as a -1 failure.
            if (response.code != 200) {
                LogUtils.e(call.request().url,call.request().headers,response.code,response.message)
                return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            } else {
                val json = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, json)
                // A body that fails to parse throws inside the try and becomes the generic -1
                // failure.
                return GsonUtils.fromJson(
                    json, GsonUtils.getType(
                        BaseEntity::class.java,
                        HomeInfoEntity::class.java
                    )
                )
            }
        } catch (e: Exception) {
            return BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
