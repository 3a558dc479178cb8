/*
 * Posts to the index-user endpoint on the shared ApiNet client and maps every outcome to a
 * BaseEntity of HomeInfoEntity. Being offline, a non-200 status or any exception gives code -1,
 * null data and a message, and only a 200 body reaches Gson.
 */
package com.draroria.earnmore.tab.home

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

internal suspend fun HomePresenter.fetchAlertHomeInfo(): BaseEntity<HomeInfoEntity> {
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest("/user/user/getIndexUser", null, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        } else {
            val data = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, data)
            GsonUtils.fromJson(data, GsonUtils.getType(BaseEntity::class.java, HomeInfoEntity::class.java))
        }
    } catch (e: Exception) {
        // Covers failures in execute, in reading the body and in Gson parsing alike, so callers
        // get a result instead of a throw.
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
