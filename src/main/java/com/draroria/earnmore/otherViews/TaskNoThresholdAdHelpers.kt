/*
 * These suspend helpers turn callback APIs (the login dialog and the reward video ad) into
 * coroutine calls through suspendCoroutine, and send two POST requests tied to a red-packet index.
 * Neither request function throws: a lost network, a non-200 reply or any exception becomes a
 * BaseEntity with code -1 and a message.
 */
package com.draroria.earnmore.otherViews

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.dialog.LoginDialog
import com.draroria.earnmore.entity.OtherWithdrawEntity
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.MyUser
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the LoginDialog reports its result through resultCallback, then returns that
 * Boolean.
 */
internal suspend fun hasLogin(from : TaskNoThreshold, day : OtherWithdrawEntity.Day) = suspendCoroutine<Boolean> { ss ->
    from.context?.let {
        LoginDialog(it, day.amount).apply {
            resultCallback = { result -> ss.resume(result) }
        }.show()
    }
}

/**
 * Suspends until TDADUtils hands back the AdInfoM for the reward video, using the quick scene from
 * the cached ad config.
 */
internal suspend fun requestRewardAd() = suspendCoroutine<TDADUtils.AdInfoM> {
    TDADUtils.openRewardVideoAd(MyUser.adConfig?.scene?.quick) { adInfo -> it.resume(adInfo) }
}

internal suspend fun fetchActivityWithdraw(usedRedIndex : Int) : BaseEntity<Any> {
    // The server counts from one, so usedRedIndex 0 is sent as redNumber 1.
    val params = mapOf(
        "redNumber" to usedRedIndex + 1
    )
    if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)
    val request = ApiNet.instance.createRequest("/pay/withdraw/activityWithdraw", params, "post")
    // execute() runs synchronously on the calling thread, and nothing here switches the
    // dispatcher.
    val call = ApiNet.instance.mClient.newCall(request)
    try {
        val response = call.execute()
        // Only HTTP 200 is parsed; any other status is returned as code -1 carrying the response
        // message.
        if (response.code == 200) {
            val result = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, result)
            // The body is parsed as BaseEntity<Any>, so data stays as Gson's generic structure.
            return GsonUtils.fromJson(result, GsonUtils.getType(BaseEntity::class.java, Any::class.java))
        } else {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        }
    } catch (e : Exception) {
        return BaseEntity(-1, null, "网络请求错误", false)
    }
}

internal suspend fun fetchRewardResult(
    adInfo : TDADUtils.AdInfoM,
    usedRedIndex : Int
) : BaseEntity<RewardResultEntity> {
    // adId and the price come from the shown ad and are null when info is missing; loginState is
    // read from stored preferences.
    val params = mapOf(
        "adId" to adInfo.info?.showId,
        "adrecourcePrice" to adInfo.info?.ecpm,
        "redNumber" to usedRedIndex + 1,
        "loginState" to Api.SP.login,
    )
    if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)
    val request = ApiNet.instance.createRequest("/reward/activity/withdrawalActivityVideo", params, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    try {
        val response = call.execute()
        if (response.code == 200) {
            val result = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, result)
            // This follows the same flow as fetchActivityWithdraw, but data is parsed as a
            // RewardResultEntity.
            return GsonUtils.fromJson(result, GsonUtils.getType(BaseEntity::class.java, RewardResultEntity::class.java))
        } else {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        }
    } catch (e : Exception) {
        return BaseEntity(-1, null, "网络请求错误", false)
    }
}
