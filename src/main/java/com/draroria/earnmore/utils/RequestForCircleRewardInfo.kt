/*
 * Fetches the index user data as BaseEntity<HomeInfoEntity> by posting an empty request to
 * /user/user/getIndexUser on Dispatchers.IO. The request is built and run through ApiNet's shared
 * client. The raw JSON is logged and parsed with Gson. Being offline, a non-200 status, an
 * unparsable body or any exception all yield a -1 failure entity.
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
 * 获取主页信息
 */
internal suspend fun requestForCircleRewardInfo() = withContext(Dispatchers.IO){
    if (!NetworkUtils.isConnected()) {
        return@withContext BaseEntity<HomeInfoEntity>(
            -1,
            null,
            msg = "当前网络不可用",
            success = false
        )
    }

    val request = ApiNet.instance
        .createRequest("/user/user/getIndexUser", null, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    try {
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(
                call.request().url, call.request().headers,
                response.code,
                response.message
            )
            return@withContext BaseEntity<HomeInfoEntity>(
                -1,
                null,
                msg = response.message ?: "网络请求错误",
                success = false
            )

        } else {
            // An absent body becomes an empty string, and parsing that gives null, so the fallback
            // entity is returned.
            val json = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, json)
            return@withContext GsonUtils.fromJson<BaseEntity<HomeInfoEntity>>(
                json,
                GsonUtils.getType(BaseEntity::class.java, HomeInfoEntity::class.java)
            ) ?: BaseEntity<HomeInfoEntity>(-1, null, msg = "网络请求错误", success = false)
        }
    } catch (e: Exception) {
        // Any exception thrown while executing, reading or parsing maps to the same generic error.
        return@withContext BaseEntity<HomeInfoEntity>(-1, null, msg = "网络请求错误", success = false)

    }
}
