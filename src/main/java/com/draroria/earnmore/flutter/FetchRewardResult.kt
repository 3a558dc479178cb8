/*
 * Posts an ad's show id and ecpm to the jackpot reward endpoint with a blocking call, then parses
 * the JSON reply into a BaseEntity holding RewardResultEntity. A lost network, a non-200 status or
 * any thrown exception returns an entity with code -1 and null data, so callers should run it off
 * the main thread.
 */
package com.draroria.earnmore.flutter

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

internal fun fetchRewardResult(info: TDADUtils.AdInfoM): BaseEntity<RewardResultEntity> {
    // The !! runs before the try, so an AdInfoM with null info throws instead of returning the -1
    // entity.
    val map = mapOf(
        "adId" to info.info!!.showId,
        "adrecourcePrice" to info.info.ecpm,
    )
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest(
        "/reward/jackpot/jackpotReward",
        map,
        "post"
    )
    val call = ApiNet.instance.mClient.newCall(request)
    try {
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        }
        val body = response.body?.string() ?: ""
        LogUtils.e(call.request().url, call.request().headers, body)
        // The type is built as BaseEntity<RewardResultEntity>, so Gson fills the generic data
        // field with RewardResultEntity rather than a plain map.
        val type = GsonUtils.getType(BaseEntity::class.java, RewardResultEntity::class.java)
        return GsonUtils.fromJson(body, type)
    } catch (e: Exception) {
        return BaseEntity(-1, null, "网络请求错误", false)
    }
}
