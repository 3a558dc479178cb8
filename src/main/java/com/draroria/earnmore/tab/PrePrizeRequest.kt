/*
 * Fetches pre-draw prize information from the prize-draw endpoint and returns it as
 * BaseEntity<PrePrizeEntity>. Failures are not thrown: no network, a status other than 200 and any
 * exception each produce a -1 entity carrying a message, so callers only inspect the returned
 * value.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.PrePrizeEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import okhttp3.Response

class PrePrizeRequest() {
    suspend operator fun invoke(): BaseEntity<PrePrizeEntity> {
        if (!NetworkUtils.isConnected()) {
            return BaseEntity(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest("/subject/prizeDraw/getPrePrizeDrawInfo", null, "post")
        val call = ApiNet.instance.mClient.newCall(request)

        try {
            val response: Response = call.execute()

            if (response.code != 200) {
                // The URL, headers, status code and status text are logged, then the failure
                // result is built from the status text.
                LogUtils.e(call.request().url,call.request().headers,response.code,response.message)
                return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            } else {
                val json = response.body?.string() ?: ""
                // Successful bodies are also logged at error level.
                LogUtils.e(call.request().url, call.request().headers, json)
                return GsonUtils.fromJson(
                    json, GsonUtils.getType(
                        BaseEntity::class.java,
                        PrePrizeEntity::class.java
                    )
                )
            }
        } catch (e: Exception) {
            return BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
