/*
 * Asks the server for a single integer draw-space value with a POST and wraps it in
 * BaseEntity<Int>. It follows the same sequence as the other request classes: no network, a status
 * other than 200 and any exception each become a -1 result instead of an exception.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import okhttp3.Response

class DrawSpaceRequest() {
    suspend operator fun invoke(): BaseEntity<Int> {
        if (!NetworkUtils.isConnected()) {
            return BaseEntity(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest("/user/user/getDrawSpace", null, "post")
        val call = ApiNet.instance.mClient.newCall(request)

        try {
            val response: Response = call.execute()

            // Only exactly 200 counts as success.
            if (response.code != 200) {
                LogUtils.e(call.request().url,call.request().headers,response.code,response.message)
                return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            } else {
                val json = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, json)
                // Gson needs the boxed java.lang.Integer here, because the primitive int class
                // cannot be a type argument of BaseEntity's parameterized type.
                return GsonUtils.fromJson(
                    json, GsonUtils.getType(
                        BaseEntity::class.java,
                        Int::class.javaObjectType
                    )
                )
            }
        } catch (e: Exception) {
            return BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
