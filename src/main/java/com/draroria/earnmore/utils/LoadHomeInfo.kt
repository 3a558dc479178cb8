/*
 * Posts to the index user endpoint and returns a BaseEntity of HomeInfoEntity, doing the network
 * work on the IO dispatcher. Callers get a value on every path: the parsed reply on HTTP 200 with
 * a parseable body, otherwise a failure entity built with -1, null and false whose text says why.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载主页部分信息
 */
suspend fun loadHomeInfo(): BaseEntity<HomeInfoEntity> {
    return withContext(Dispatchers.IO) {
        val api = ApiNet.instance
        if (!NetworkUtils.isConnected()) {
            return@withContext BaseEntity<HomeInfoEntity>(-1, null, "当前网络不可用", false)
        }
        val request = api.createRequest("/user/user/getIndexUser", null, "post")
        val call = api.mClient.newCall(request)
        return@withContext try {
            var response = call.execute()
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                // The HTTP status message becomes the failure text, with a generic error string as
                // fallback.
                BaseEntity<HomeInfoEntity>(-1, null, response.message ?: "网络请求错误", false)
            } else {
                var resultString: String = response.body?.string() ?: ""
                // The raw body is logged at error level even on success, so full replies show up
                // in logs.
                LogUtils.e(call.request().url, call.request().headers, resultString)
                val type: java.lang.reflect.Type = GsonUtils.getType(
                    BaseEntity::class.java,
                    HomeInfoEntity::class.java
                )
                GsonUtils.fromJson<BaseEntity<HomeInfoEntity>>(resultString, type)
                    ?: BaseEntity<HomeInfoEntity>(-1, null, "网络请求错误", false)
            }
        } catch (e: Exception) {
            BaseEntity<HomeInfoEntity>(-1, null, "网络请求错误", false)
        }
    }
}
