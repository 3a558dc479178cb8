/*
 * Claims the around coin reward by posting to /reward/home/aroundToReceive on Dispatchers.IO, and
 * returns the reply as a BaseEntity<RewardResultEntity>. The body carries a fixed aroundCount of 3
 * and the change flag taken from the handler's info. No network, a non-200 status, an unparsable
 * body and a thrown exception all produce a failure entity with code -1, null data and success
 * false. Errors are returned, never thrown.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.RewardResultEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 领取环绕金币
 */
internal suspend fun circleAlertAroundResult(handler: RoundHandler) = withContext(Dispatchers.IO){
    // When handler.info is null, isCompletely is put into the map as null.
    val aroundToReceiveBean = mapOf(
        "aroundCount" to 3,
        "isCompletely" to handler.info?.userChange
    )
    // Connectivity is checked before the request is built, so an offline call makes no network
    // attempt at all.
    if (!NetworkUtils.isConnected()) {
        return@withContext BaseEntity<RewardResultEntity>(-1, null, msg = "当前网络不可用", success = false)

    }
    val request = ApiNet.instance
        .createRequest("/reward/home/aroundToReceive", aroundToReceiveBean, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    try {
        // execute blocks the calling thread until the reply arrives, which is why the whole body
        // runs under Dispatchers.IO.
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(
                call.request().url, call.request().headers,
                response.code,
                response.message
            )
            return@withContext BaseEntity<RewardResultEntity>(
                -1,
                null,
                msg = response.message ?: "网络请求错误",
                success = false
            )

        } else {
            // A missing body becomes an empty string, which Gson parses to null, so the caller
            // then gets the fallback failure entity.
            val json = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, json)

            return@withContext GsonUtils.fromJson<BaseEntity<RewardResultEntity>>(
                json,
                GsonUtils.getType(BaseEntity::class.java, RewardResultEntity::class.java)
            ) ?: BaseEntity<RewardResultEntity>(-1, null, msg = "网络请求错误", success = false)
        }
    } catch (e: Exception) {
        return@withContext BaseEntity<RewardResultEntity>(-1, null, msg = "网络请求错误", success = false)
    }
}
