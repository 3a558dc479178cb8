/*
 * Claims the continue reward in three steps, each waiting on the one before. First it plays a
 * rewarded video ad and suspends until the ad's callback delivers a result. Next, on the IO
 * dispatcher, it posts that ad's showId and ecpm to the reward endpoint, turning every failure
 * into a code -1 entity. Then, on success, it plays the reward animation on the main thread, waits
 * for it to finish, and shows the lottery code alert.
 */
package com.draroria.earnmore.tab.home

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.AnimaUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.lotteryCodeAlert
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun withdrawReward() {
    val rewardAdRes = withContext(Dispatchers.IO) {
        // suspendCoroutine turns the ad callback into a return value; resuming the same
        // continuation twice throws, so the callback must fire only once.
        suspendCoroutine { con ->
            TDADUtils.openRewardVideoAd(MyUser.adConfig?.scene?.`continue`){
                con.resume(it)
            }
        }
    }

    // A null info means no usable ad result, so no reward is requested.
    if (rewardAdRes.info == null) {
        return
    }

    val res = withContext(Dispatchers.IO) {

        // Either value may be null if info lacks it; both are passed into the request body
        // unchanged.
        val rewardRequestBody = mapOf(
            "adId" to rewardAdRes.info?.showId,
            "adrecourcePrice" to rewardAdRes.info?.ecpm,
        )


        // Connectivity is only checked after the ad has been watched.
        if (!NetworkUtils.isConnected()) {
            return@withContext BaseEntity<RewardResultEntity>(
                code = -1,
                data = null,
                msg = "当前网络不可用",
                success = false
            )
        }

        val request = ApiNet.instance.createRequest("/reward/to/getContinueReward", rewardRequestBody, "post")

        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val res = call.execute()

            if (res.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, res.code, res.message)
                return@withContext BaseEntity<RewardResultEntity>(
                    code = -1,
                    data = null,
                    msg = res.message ?: "网络请求错误",
                    success = false
                )
            }

            val body = res.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, body)

            return@withContext GsonUtils.fromJson(body,
                GsonUtils.getType(BaseEntity::class.java, RewardResultEntity::class.java))
        } catch (e: Exception) {
            return@withContext BaseEntity<RewardResultEntity>(
                code =  -1,
                data = null,
                msg = "网络请求错误",
                success = false
            )
        }
    }

    // Only code 0 counts as success; the -1 failure entities built above fall through silently.
    if (res.code == 0) {
        res.data?.let { data->
            withContext(Dispatchers.Main) {
                // Suspending until the animation's completion callback makes the alert appear only
                // after the animation ends.
                suspendCoroutine { con ->
                    AnimaUtils.start(
                        data.allRed, null, data.allDiamond, null, null, null,
                        null
                    ) {
                    con.resume(null)
                }
            }

        }

        // Runs whenever code is 0, even when data is null and no animation played.
        lotteryCodeAlert()
    }
    }
}
