/*
 * Suspends the caller until the hot interstitial ad for the withdraw scene reports back, then
 * returns that ad info.
 */
package com.draroria.savemoney.smhome

import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.MyUser
import kotlin.coroutines.suspendCoroutine

suspend fun awaitWithdrawAd(): Any? {
    val adCfg = MyUser.adConfig
    val withdrawSceneId = adCfg?.scene?.withdraw
    return suspendCoroutine { continuation ->
        TDADUtils.openHotIntersAd(withdrawSceneId, WithdrawAdCallback(continuation))
    }
}
