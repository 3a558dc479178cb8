package com.draroria.earnmore.tab

import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.MyUser

import kotlin.coroutines.suspendCoroutine

// Suspends until the reward video ad reports its info.
internal suspend fun fetchRewardVideoAdInfo(): TDADUtils.AdInfoM =
    suspendCoroutine { continuation ->
        TDADUtils.openRewardVideoAd(
            MyUser.adConfig?.scene?.quick
        ) { adInfo ->
            AdInfoCallback(continuation).invoke(adInfo)
        }
    }
