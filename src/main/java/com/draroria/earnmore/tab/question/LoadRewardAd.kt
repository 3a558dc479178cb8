/*
 * Suspends until TDADUtils delivers the rewarded-video result for the config's continue scene,
 * resuming with that AdInfoM or null.
 */
package com.draroria.earnmore.tab.question

import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.MyUser
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun loadRewardAd(): TDADUtils.AdInfoM? =
    suspendCoroutine { cont ->
        TDADUtils.openRewardVideoAd(
            MyUser.adConfig?.scene?.`continue`
        ) { adInfo ->
            cont.resume(adInfo)
        }
    }
