package com.draroria.earnmore.tab

import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the reward video reports its ad info; never resumes if it doesn't.
 */
internal suspend fun openRewardAdInfo(scene: String? = null): TDADUtils.AdInfoM {
    return suspendCoroutine<TDADUtils.AdInfoM> {
        // The parameters after the scene keep their default values
        TDADUtils.openRewardVideoAd(scene) { info -> AdInfoCallback(it).invoke(info) }
    }
}
