/*
 * Requests the guide threshold from the reward endpoint by checking connectivity first, then
 * running a blocking execute on the shared client. Non-200 responses and exceptions become code -1
 * with null data, and a 200 body is parsed by Gson into BaseEntity of GuidThresholdEntity.
 */
package com.draroria.earnmore.tab.home

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.GuidThresholdEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

internal suspend fun HomePresenter.fetchGuidThreshold(): BaseEntity<GuidThresholdEntity> {
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest("/reward/home/guidThreshold", null, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            // The HTTP status message becomes the error text, with the generic text as the
            // fallback.
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        } else {
            val data = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, data)
            GsonUtils.fromJson(data, GsonUtils.getType(BaseEntity::class.java, GuidThresholdEntity::class.java))
        }
    } catch (e: Exception) {
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
