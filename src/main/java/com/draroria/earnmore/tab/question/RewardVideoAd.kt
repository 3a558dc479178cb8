/*
 * Turns TDADUtils.openRewardVideoAd into a suspend call returning the AdInfoM its callback
 * delivers.
 */
package com.draroria.earnmore.tab.question

import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun openRewardVideo(scene: String?, message: String?): TDADUtils.AdInfoM {
    return suspendCoroutine { con ->
        TDADUtils.openRewardVideoAd(scene, message) {
            // A second callback invocation would throw IllegalStateException.
            con.resume(it)
        }
    }
}
