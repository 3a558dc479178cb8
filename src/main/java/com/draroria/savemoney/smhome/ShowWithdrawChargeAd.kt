/*
 * Turns the callback-based interstitial ad into a suspend call that returns the callback's value.
 */
package com.draroria.savemoney.smhome

import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.MyUser
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun showWithdrawChargeAd(): Any? {
    return suspendCoroutine {
        val scene =
            MyUser.adConfig?.scene?.withdraw
        // A second callback invocation would make resume throw IllegalStateException.
        TDADUtils.openHotIntersAd(scene) { f ->
            it.resume(f)
        }
    }
}
