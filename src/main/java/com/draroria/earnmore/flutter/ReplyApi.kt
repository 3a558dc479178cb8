/*
 * Bridges Flutter method calls to the HTTP API. replyApi runs httpRequest on a background
 * dispatcher and returns the result to Flutter as a JSON string. httpRequest returns a BaseEntity
 * with code -1 and a fixed message in three cases: when there is no connection, on a non-200
 * status, or when the call throws.
 */
package com.draroria.earnmore.flutter

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun replyApi(result: MethodChannel.Result, path: String?, data: Map<String, Any>?, method: String?) {
    // The Default dispatcher keeps the blocking execute call off the caller's thread, and
    // result.success then runs back in the caller's context.
    val model = withContext(Dispatchers.Default) {
        httpRequest(path, data, method)
    }
    result.success(GsonUtils.toJson(model))
}

internal fun httpRequest(path: String?, map: Map<String, Any?>?, method: String?): BaseEntity<Any> {
    return if (NetworkUtils.isConnected()) {
        // A missing path becomes an empty string, and a missing method defaults to post.
        val request = ApiNet.instance.createRequest(path ?: "", map, method ?: "post")
        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val response = call.execute()
            if (response.code == 200) {
                val json = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, json)
                // Parses the body as a BaseEntity with an untyped data payload, which replyApi
                // later serialises back to JSON.
                val model: BaseEntity<Any> = GsonUtils.fromJson(
                    json, GsonUtils.getType(BaseEntity::class.java, Any::class.java))
                model
            } else {
                LogUtils.e(
                    call.request().url,
                    call.request().headers,
                    response.code,
                    response.message
                )
                BaseEntity(
                    -1,
                    null,
                    response.message ?: "网络请求错误",
                    false
                )
            }
        } catch (e: Exception) {
            BaseEntity(
                -1,
                null,
                "网络请求错误",
                false
            )
        }
    } else {
        BaseEntity(
            -1,
            null,
            "当前网络不可用",
            false
        )
    }
}
