/*
 * Sends the stored launch ecpm and its ad id to the server, then finishes without using the reply.
 * Every failure caught here (no network, a non-200 status or any Exception) becomes a BaseEntity
 * with code -1 instead of being thrown. Callers only wait for the request to finish.
 */
package com.draroria.earnmore.launch

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LaunchActivity.gotoNextEcpm(){
    // Dispatchers.Default keeps the blocking execute() below off the caller's thread.
    return withContext(Dispatchers.Default){
        val net = ApiNet.instance
        val params = mapOf("ecpm" to Api.SP.launchEcpm, "adid" to Api.SP.launchEcpmId)
        // reports the launch ad ecpm; the parsed result is not used
        val entity: BaseEntity<Any> = if (!NetworkUtils.isConnected()) {
            BaseEntity(-1, null, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528", false)
        } else {
            val request = net.createRequest("/user/user/V2/setUserEcpm", params, "post")
            val call = net.mClient.newCall(request)
            try {
                val response = call.execute()
                // A non-200 status is logged with the request's url and headers and mapped to -1
                // with the server's message.
                if (response.code != 200) {
                    LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                    BaseEntity(-1, null, response.message ?: "\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef", false)
                } else {
                    val json = response.body?.string() ?: ""
                    LogUtils.e(call.request().url, call.request().headers, json)
                    // Malformed JSON throws here and is caught below as a -1 entity.
                    GsonUtils.fromJson(json, GsonUtils.getType(BaseEntity::class.java, Any::class.java))
                }
            } catch (e: Exception) {
                BaseEntity(-1, null, "\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef", false)
            }
        }
    }
}
