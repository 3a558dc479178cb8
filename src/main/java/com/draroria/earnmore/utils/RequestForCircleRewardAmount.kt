/*
 * Posts the around-count to the reward endpoint and turns every outcome into a BaseEntity of
 * RewardResultEntity. Being offline, a non-200 status and any thrown exception each give a failure
 * entity with code -1 and null data. Only a 200 response body is parsed from JSON.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.RewardResultEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun requestForCircleRewardAmount(count: Int): BaseEntity<RewardResultEntity> {
    val params = mapOf("aroundCount" to count)
    if (NetworkUtils.isConnected().not()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest("/reward/home/aroundToReceive", params, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        // execute() runs synchronously on the caller's thread, because nothing here switches
        // dispatcher.
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        } else {
            val body = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, body)
            GsonUtils.fromJson(body, GsonUtils.getType(BaseEntity::class.java, RewardResultEntity::class.java))
        }
    } catch (e: Exception) {
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
