/*
 * Resumes the waiting coroutine with the ad info it receives; it must fire once, since resuming
 * twice throws.
 */
package com.draroria.savemoney.smhome

import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class WithdrawAdCallback(private val continuation: Continuation<Any?>) : (TDADUtils.AdInfoM) -> Unit {
    override fun invoke(adInfo: TDADUtils.AdInfoM) {
        continuation.resume(adInfo)
    }
}
