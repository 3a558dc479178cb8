/*
 * Resumes a suspended coroutine with the ad info handed to it, bridging a callback API to
 * suspension.
 */
package com.draroria.earnmore.tab

import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AdInfoCallback(private val continuation: Continuation<TDADUtils.AdInfoM>) : Function1<TDADUtils.AdInfoM, Unit> {
    override fun invoke(info: TDADUtils.AdInfoM) {
        // Must fire at most once, because a second resume throws.
        continuation.resume(info)
    }
}
