/*
 * Resumes the suspended coroutine with the ad info delivered to this callback, so the ad result
 * can be awaited.
 */
package com.draroria.earnmore.utils

import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SignAdInfoCallback(private val continuation: Continuation<TDADUtils.AdInfoM>) :
    Function1<TDADUtils.AdInfoM, Unit> {
    override fun invoke(adInfo: TDADUtils.AdInfoM) {
        continuation.resume(adInfo)
    }
}
