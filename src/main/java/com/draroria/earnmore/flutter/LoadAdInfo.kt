/*
 * Suspends until the reward video ad hands its info to the callback, then returns that info.
 */
package com.draroria.earnmore.flutter

import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun loadAdInfo(): TDADUtils.AdInfoM {
    return suspendCoroutine {
        TDADUtils.openRewardVideoAd { info -> it.resume(info) }
    }
}
