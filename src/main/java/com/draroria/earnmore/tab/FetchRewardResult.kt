/*
 * Reports a watched reward video to the server. The ad show id and ecpm from the ad info, the task
 * id and the withdraw grade go into a POST on the IO dispatcher, and the reply is parsed as
 * BaseEntity<HourTaskAdReward>. No network, a non-200 status and any exception all come back as a
 * BaseEntity of -1, null, a message and false.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HourTaskAdReward
import com.draroria.earnmore.entity.TaskEntity
import com.draroria.earnmore.entity.WithdrawEverydayEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.Response

internal suspend fun fetchRewardResult(
    info: TDADUtils.AdInfoM,
    hourRedBagInfo: TaskEntity.DayTask?,
    withdrawEveryDay: WithdrawEverydayEntity?
): BaseEntity<HourTaskAdReward> = withContext(Dispatchers.IO) {
    // Each nullable input, and a null info.info, leaves its key mapped to null; rewardVideoType is
    // always 5.
    val map = mapOf(
        "adId" to info.info?.showId,
        "adrecourcePrice" to info.info?.ecpm,
        "id" to hourRedBagInfo?.id,
        "rewardVideoType" to 5,
        "grade" to withdrawEveryDay?.grade
    )
    if (!NetworkUtils.isConnected()) return@withContext BaseEntity<HourTaskAdReward>(
        -1,
        null,
        "当前网络不可用",
        false
    )
    val request = ApiNet.instance.createRequest(
        "/reward/video/rewardVideo",
        map, "post"
    )
    val call: Call = ApiNet.instance.mClient.newCall(request)
    try {
        val response: Response = call.execute()
        // A status of exactly 200 is required; any other status is logged with its code and
        // message and returned as a failure.
        return@withContext if (response.code != 200) {
            LogUtils.e(
                call.request().url, call.request()
                    .headers, response.code, response.message
            )
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        } else {
            // A missing body becomes an empty string, and the raw body is logged before parsing.
            val string: String = response.body?.string() ?: ""
            LogUtils.e(
                call.request().url, call.request()
                    .headers, string
            )
            // getType yields BaseEntity<HourTaskAdReward>, so Gson types the nested reward object.
            return@withContext GsonUtils.fromJson(
                string,
                GsonUtils.getType(
                    BaseEntity::class.java,
                    HourTaskAdReward::class.java
                )
            )
        }
    } catch (ignore: Exception) {
        // Covers network errors from execute as well as JSON errors from fromJson.
        return@withContext BaseEntity<HourTaskAdReward>(
            -1,
            null,
            "网络请求错误",
            false
        )
    }
}
