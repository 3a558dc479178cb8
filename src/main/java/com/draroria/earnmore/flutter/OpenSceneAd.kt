/*
 * Suspends until TDADUtils.openRewardVideoAd calls back for the given scene, then returns that
 * AdInfoM. A second callback would make resume throw.
 */
package com.draroria.earnmore.flutter

import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun openSceneAd(scene: String?): TDADUtils.AdInfoM = suspendCoroutine { continuation ->
    TDADUtils.openRewardVideoAd(scene) { info ->
        continuation.resume(info)
    }
}
