/*
 * Posts a user behaviour record of the given type to the server with a blocking OkHttp call and
 * returns the parsed BaseEntity. Being offline, a non-200 status and exceptions thrown while
 * executing or parsing all become code -1 entities carrying a message.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import okhttp3.Request

internal suspend fun addUserBehaviorRequest(type: Int): BaseEntity<Any?> {
    val urlPath = "/behaviour/addUserBehavior"
    val params: MutableMap<String, Any> = HashMap()
    params["behaviorType"] = type
    // Connectivity is checked before the request is built, so offline callers get an error entity
    // without touching the client.
    if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)

    val kwRequest: Request = ApiNet.instance.createRequest(urlPath, params, "post")

    val mKwCall = ApiNet.instance.mClient.newCall(kwRequest)
    try {
        // execute() blocks the calling thread despite the suspend modifier, so callers should run
        // this off the main thread.
        val response = mKwCall.execute()
        return if (response.code == 200) {
            // A missing body is treated as an empty string before parsing.
            val responseBody = if (response.body != null) {
                response.body!!.string()
            } else {
                ""
            }
            LogUtils.e(mKwCall.request().url, mKwCall.request().headers, responseBody)
            // The parameterized type built by GsonUtils.getType lets Gson parse the body as
            // BaseEntity<Any>.
            return GsonUtils.fromJson(
                responseBody,
                GsonUtils.getType(
                    BaseEntity::class.java,
                    Any::class.java
                )
            )
        } else {
            LogUtils.e(
                mKwCall.request().url,
                mKwCall.request().headers,
                response.code,
                response.message
            )
            // The HTTP status message becomes the error text.
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        }
    } catch (e: Exception) {
        // Every exception from executing, reading or parsing maps to the same generic
        // network-error entity.
        return BaseEntity(-1, null, "网络请求错误", false)
    }
}
