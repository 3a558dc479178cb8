/*
 * Suspends until TDADUtils.openRewardVideoAd calls back with an empty scene, then returns the
 * AdInfoM it delivered.
 */
package com.draroria.earnmore.flutter

import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun openNewLotteryAd(): TDADUtils.AdInfoM = suspendCoroutine { continuation ->
    TDADUtils.openRewardVideoAd("") { info ->
        continuation.resume(info)
    }
}
