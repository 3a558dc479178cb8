/*
 * Posts a request with no parameters to the home page config endpoint and parses the reply as a
 * BaseEntity of LTHomeIconEntity lists. It follows the same error paths as the other fetchers:
 * being offline, a status other than 200, or an exception during execution or parsing each yields
 * a BaseEntity of -1, null, a message and false.
 */
package com.brararel.lottery.content

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.lottery.entity.LTHomeIconEntity

suspend fun fetchOptionsData(): BaseEntity<List<LTHomeIconEntity>> {
    if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)
    val request = ApiNet.instance.createRequest(
        "/cps/homepage/getHomePageConfigList", null, "post"
    )
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        }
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
        // Type arguments are inferred here from the declared return type.
        return BaseEntity(-1, null, "网络请求错误", false)
    }
}
