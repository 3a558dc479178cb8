/*
 * Posts the shown ad's showId and ecpm to the continue-reward endpoint and returns the parsed
 * BaseEntity. Every failure (offline, a non-200 status or a thrown exception) becomes a BaseEntity
 * with code -1, null data and false, so callers only need to inspect the result.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

internal suspend fun fetchContinueReward(
    adInfo: TDADUtils.AdInfoM,
): BaseEntity<RewardResultEntity> {
    // A null showId or ecpm stays in the map as a null value.
    val params = mapOf(
        "adId" to adInfo.info?.showId,
        "adrecourcePrice" to adInfo.info?.ecpm
    )
    // Checked before the request is built, so being offline costs no network call.
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest("/reward/to/getContinueReward", params, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        val responseT = call.execute()
        if (responseT.code == 200) {
            val json = responseT.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, json)
            // A parse exception is caught below and reported as a -1 result.
            GsonUtils.fromJson(
                json,
                GsonUtils.getType(
                    BaseEntity::class.java,
                    RewardResultEntity::class.java
                )
            )
        } else {
            LogUtils.e(
                call.request().url,
                call.request().headers,
                responseT.code,
                responseT.message
            )
            BaseEntity(-1, null, responseT.message ?: "网络请求错误", false)
        }
    } catch (e: Exception) {
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
