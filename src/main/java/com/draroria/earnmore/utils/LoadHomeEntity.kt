/*
 * Loads the home user information from the index user endpoint and parses it into a BaseEntity of
 * HomeInfoEntity, off the main thread on the IO dispatcher. A connectivity check runs first, then
 * a synchronous POST with no parameters, and any failure is returned as an entity instead of
 * thrown.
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

suspend fun loadHomeEntity(): BaseEntity<HomeInfoEntity> {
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
                // For a non-200 status the body is not read; only URL, headers, code and message
                // are logged.
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                BaseEntity<HomeInfoEntity>(-1, null, response.message ?: "网络请求错误", false)
            } else {
                // A missing body becomes an empty string, so parsing still runs and ends in the
                // fallback entity.
                var resultString: String = response.body?.string() ?: ""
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
