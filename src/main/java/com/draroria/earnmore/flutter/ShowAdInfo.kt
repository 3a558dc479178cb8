/*
 * Suspends until the reward video ad's callback hands back its AdInfoM.
 */
package com.draroria.earnmore.flutter

import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.MyUser
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 获取广告发放物品
 */
suspend inline fun FlutterHandler.showAdInfo() = suspendCoroutine<TDADUtils.AdInfoM> {
    // The scene set on back press wins; otherwise the configured pool scene is used, and it may be
    // null.
    TDADUtils.openRewardVideoAd(adScene ?: MyUser.adConfig?.scene?.pool, null, null) { m ->
        it.resume(m)
    }
}
