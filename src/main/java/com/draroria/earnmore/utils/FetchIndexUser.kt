/*
 * Fetches home-page user info with a blocking POST and returns it as a BaseEntity. No network, a
 * non-200 status or a caught exception each yield code -1 with a message instead of throwing.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

/**
 * 获取首页用户信息
 */
internal suspend fun fetchIndexUser(): BaseEntity<HomeInfoEntity> {
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }

    // 执行网络请求
    val request = ApiNet.instance.createRequest(
        "/user/user/getIndexUser",
        null,
        "post"
    )

    val call = ApiNet.instance.mClient.newCall(request)

    try {
        // execute() blocks the calling thread, so this belongs on a background dispatcher.
        val response = call.execute()

        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        }

        // A missing body becomes an empty string before parsing.
        val responseBody = response.body?.string() ?: ""
        LogUtils.e(call.request().url, call.request().headers, responseBody)

        // 解析JSON
        return GsonUtils.fromJson(
            responseBody,
            GsonUtils.getType(BaseEntity::class.java, HomeInfoEntity::class.java)
        )
    } catch (e: Exception) {
        return BaseEntity(-1, null, "网络请求错误", false)
    }
}
