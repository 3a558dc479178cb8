/*
 * Turns the login dialog and the rewarded-video ad into suspend functions, and adds two blocking
 * POST calls for the withdrawal activity. Each request function checks connectivity first, then
 * sends a form built from its arguments through ApiNet's client. It logs the response and parses
 * it with Gson into a BaseEntity. Every failure path returns a BaseEntity with code -1 instead of
 * throwing, so callers only need to inspect the entity. The reward request takes an AdInfoM, the
 * type that loadRewardAd resumes with.
 */
package com.draroria.earnmore.dialog

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.OtherWithdrawEntity
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.MyUser
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// Shows the login dialog and suspends until it reports its result.
suspend fun OtherWithdrawDialog.hasLogin(day: OtherWithdrawEntity.Day) = suspendCoroutine<Boolean> { ss ->
    LoginDialog(context, day.amount).apply {
        // The callback must fire at most once, because resuming the same continuation twice throws
        // IllegalStateException.
        resultCallback = { ss.resume(it) }
    }.show()
}

// Plays the rewarded video ad and suspends until its info is delivered.
suspend fun loadRewardAd() = suspendCoroutine<TDADUtils.AdInfoM> { ss ->
    TDADUtils.openRewardVideoAd(MyUser.adConfig?.scene?.quick, rewardCallback = AdInfoCallback(ss))
}

/**
 * Runs synchronously through execute(), so it must be called off the main thread.
 */
fun OtherWithdrawDialog.requestRedNumber(number: Int): BaseEntity<Any> {
    // The server count is one-based: number 0 is sent as redNumber 1.
    val map = mapOf(
        "redNumber" to number + 1,
    )
    if (!NetworkUtils.isConnected()) return BaseEntity<Any>(-1, null, "当前网络不可用", false)

    val request =
        ApiNet.instance.createRequest("/pay/withdraw/activityWithdraw", map, "post")
    val request1 = ApiNet.instance.mClient.newCall(request)
    return try {
        val execute = request1.execute()
        if (execute.code == 200) {
            val result = execute.body?.string() ?: ""
            LogUtils.e(request1.request().url, request1.request().headers, result)
            val type =
                GsonUtils.getType(BaseEntity::class.java, Any::class.java)
            GsonUtils.fromJson<BaseEntity<Any>>(result, type)
        } else {
            LogUtils.e(
                request1.request().url,
                request1.request().headers,
                execute.code,
                execute.message
            )
            // A non-200 status skips parsing and returns code -1 with the HTTP message.
            return BaseEntity<Any>(-1, null, execute.message ?: "网络请求错误", false)
        }
    } catch (e: java.lang.Exception) {
        // Any exception, whether from the network or from JSON parsing, becomes the same code -1
        // result.
        BaseEntity<Any>(-1, null, "网络请求错误", false)
    }
}

fun OtherWithdrawDialog.requestRewardResult(
    info: TDADUtils.AdInfoM,
    number: Int,
): BaseEntity<RewardResultEntity?> {
    // adId and adrecourcePrice come from the ad's info and are null when that info is absent;
    // redNumber uses the same plus-one shift.
    val map = mapOf(
        "adId" to info.info?.showId,
        "adrecourcePrice" to info.info?.ecpm,
        "redNumber" to number + 1,
        "loginState" to Api.SP.login
    )
    if (!NetworkUtils.isConnected()) return BaseEntity<RewardResultEntity?>(-1, null, "当前网络不可用", false)

    val request =
        ApiNet.instance.createRequest("/reward/activity/withdrawalActivityVideo", map, "post")
    val request1 = ApiNet.instance.mClient.newCall(request)
    return try {
        val execute = request1.execute()
        if (execute.code == 200) {
            val result = execute.body?.string() ?: ""
            LogUtils.e(request1.request().url, request1.request().headers, result)
            val type =
                GsonUtils.getType(BaseEntity::class.java, RewardResultEntity::class.java)
            GsonUtils.fromJson<BaseEntity<RewardResultEntity?>>(result, type)
        } else {
            LogUtils.e(
                request1.request().url,
                request1.request().headers,
                execute.code,
                execute.message
            )
            return BaseEntity<RewardResultEntity?>(-1, null, execute.message ?: "网络请求错误", false)
        }
    } catch (e: java.lang.Exception) {
        BaseEntity<RewardResultEntity?>(-1, null, "网络请求错误", false)
    }
}
