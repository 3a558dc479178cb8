package com.draroria.earnmore.tab

import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the reward video reports its ad info; never resumes if it doesn't.
 */
internal suspend fun openRewardAdInfo(): TDADUtils.AdInfoM {
    return suspendCoroutine<TDADUtils.AdInfoM> {
        // The first three parameters keep their default values
        TDADUtils.openRewardVideoAd { info -> AdInfoCallback(it).invoke(info) }
    }
}
