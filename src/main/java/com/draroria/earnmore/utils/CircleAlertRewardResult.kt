/*
 * Claims the full around reward after an ad is shown by posting to /reward/home/aroundAllReward.
 * The request carries the ad's show id, its ecpm and the handler's change flag. The call runs on
 * Dispatchers.IO, blocks on the OkHttp call and parses the JSON reply into
 * BaseEntity<RewardResultEntity>. Offline, non-200, unparsable and throwing cases each return a -1
 * failure entity instead of propagating.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 领取环绕奖励
 */
internal suspend fun circleAlertRewardResult(
    adInfoM: TDADUtils.AdInfoM,
    handler: RoundHandler
) = withContext(Dispatchers.IO) {
    // info may be null, and then adId and adrecourcePrice are both sent as null.
    val adInfo = adInfoM.info
    val aroundAllRewardBean: Map<String, Any?> = mapOf(
        "adId" to adInfo?.showId,
        "adrecourcePrice" to adInfo?.ecpm,
        "isCompletely" to handler.info?.userChange,
    )
    // The ad data is gathered before the connectivity check, but nothing is sent when offline.
    if (!NetworkUtils.isConnected()) {
        return@withContext BaseEntity<RewardResultEntity>(
            -1,
            null,
            msg = "当前网络不可用",
            success = false
        )
    }
    val request = ApiNet.instance
        .createRequest("/reward/home/aroundAllReward", aroundAllRewardBean, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    try {
        val response = call.execute()
        if (response.code != 200) {
            // The failing URL, headers, status code and message are logged before the error entity
            // is built.
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            return@withContext BaseEntity<RewardResultEntity>(
                -1,
                null,
                msg = response.message ?: "网络请求错误",
                success = false
            )
        } else {
            // string() reads the whole body into memory and closes it, so the body can be read
            // only once.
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
