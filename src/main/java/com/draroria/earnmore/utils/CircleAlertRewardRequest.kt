/*
 * Claims the total reward after an ad, sending the ad's show id and ecpm as POST parameters. As in
 * the other request helpers, it checks connectivity, builds the request through ApiNet and runs it
 * synchronously on the shared client. Gson parses a 200 body into BaseEntity<RewardResultEntity>.
 * Other statuses and exceptions return a code -1 failure entity.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend inline fun circleAlertRewardRequest(highAdInfo: TDADUtils.AdInfoM): BaseEntity<RewardResultEntity> {
    // If highAdInfo.info is null, both values are null; they are still placed in the map and
    // passed to createRequest.
    val params = mapOf(
        "adId" to highAdInfo.info?.showId,
        "adrecourcePrice" to highAdInfo.info?.ecpm
    )
    // The map is built before this check, so it is created even when the request is never sent.
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(
            -1,
            null,
            "当前网络不可用",
            false
        )
    }
    val str = ApiNet.instance.createRequest(
        "/reward/to/getTotalReward",
        params,
        "post"
    )
    val call = ApiNet.instance.mClient.newCall(str)
    return try {
        // A failure here is caught below and never reaches the caller as an exception.
        val resp = call.execute()
        if (resp.code != 200) {
            LogUtils.e(
                call.request().url,
                call.request().headers,
                resp.code,
                resp.message
            )
            BaseEntity(
                -1,
                null,
                resp.message ?: "网络请求错误",
                false
            )
        } else {
            var json = resp.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, json)
            // The generic type passed to Gson lets data be parsed as RewardResultEntity rather
            // than left untyped.
            GsonUtils.fromJson(
                json,
                GsonUtils.getType(
                    BaseEntity::class.java,
                    RewardResultEntity::class.java
                )
            )
        }
    } catch (e: Exception) {
        BaseEntity(
            -1,
            null,
            "网络请求错误",
            false
        )
    }
}
