/*
 * Posts a request with type 0 to the page config endpoint through the shared OkHttp client and
 * parses the reply as a BaseEntity of LTHomeIconEntity lists. Three cases end early with a
 * BaseEntity built from -1, null, a message and false: no network, a status other than 200, or an
 * exception thrown while executing or parsing.
 */
package com.brararel.lottery.content

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.lottery.entity.LTHomeIconEntity

suspend fun fetchConfigAlertInfo(): BaseEntity<List<LTHomeIconEntity>> {
    if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)
    val eb = mapOf("type" to 0)
    val request = ApiNet.instance.createRequest(
        "/cps/homepage/getPageConfigList", eb, "post"
    )
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        // execute runs the call synchronously on the calling thread.
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        }
        // A missing body becomes an empty string before it is parsed.
        val json = response.body?.string() ?: ""
        LogUtils.e(call.request().url, call.request().headers, json)
        return GsonUtils.fromJson(
            json,
            GsonUtils.getType(
                BaseEntity::class.java,
                GsonUtils.getListType(LTHomeIconEntity::class.java)
            )
        )
    } catch (e: Exception) {
        return BaseEntity<List<LTHomeIconEntity>>(-1, null, "网络请求错误", false)
    }
}
