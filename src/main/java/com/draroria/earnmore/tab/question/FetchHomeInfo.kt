/*
 * Posts to the index-user endpoint and parses the JSON into a BaseEntity of HomeInfoEntity.
 * execute blocks the calling thread, so the coroutine's dispatcher carries the network wait.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import okhttp3.Request
import java.lang.reflect.Type

suspend fun fetchHomeInfo(): BaseEntity<HomeInfoEntity> {
    if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)
    val request: Request = ApiNet.instance.createRequest("/user/user/getIndexUser", null, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        val resp = call.execute()
        // Any status other than 200 returns early with the server's message, which is logged along
        // with the URL and headers.
        if (resp.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, resp.code, resp.message)
            return BaseEntity(-1, null, resp.message ?: "网络请求错误", false)
        }
        val json = resp.body?.string().orEmpty()
        LogUtils.e(call.request().url, call.request().headers, json)
        val type: Type = GsonUtils.getType(
            BaseEntity::class.java, HomeInfoEntity::class.java
        )
        GsonUtils.fromJson<BaseEntity<HomeInfoEntity>>(json, type)
    } catch (e: Exception) {
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
