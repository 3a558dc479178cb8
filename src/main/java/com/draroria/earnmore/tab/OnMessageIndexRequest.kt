/*
 * Requests the same getIndexUser endpoint and HomeInfoEntity type as IndexInfoRequest, in the same
 * order of steps. It checks connectivity, sends a POST with no parameters, checks the status, then
 * parses the body with Gson into BaseEntity.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import okhttp3.Response

class OnMessageIndexRequest() {
    suspend operator fun invoke(): BaseEntity<HomeInfoEntity> {
        if (!NetworkUtils.isConnected()) {
            return BaseEntity(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest("/user/user/getIndexUser", null, "post")
        val call = ApiNet.instance.mClient.newCall(request)

        try {
            val response: Response = call.execute()

            if (response.code != 200) {
                LogUtils.e(call.request().url,call.request().headers,response.code,response.message)
                return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            } else {
                // The body string is read once here. An OkHttp body can only be consumed once, so
                // this one string feeds both the log and the parser.
                val json = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, json)
                return GsonUtils.fromJson(
                    json, GsonUtils.getType(
                        BaseEntity::class.java,
                        HomeInfoEntity::class.java
                    )
                )
            }
        } catch (e: Exception) {
            // Catches both network and parsing errors.
            return BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
