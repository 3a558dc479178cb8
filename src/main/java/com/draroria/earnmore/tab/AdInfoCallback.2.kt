/*
 * Function object that resumes a suspended coroutine with the ad info it receives; a second invoke
 * on the same continuation throws IllegalStateException.
 */
package com.draroria.earnmore.tab

import com.draroria.earnmore.tdad.TDADUtils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AdInfoCallback(private val continuation: Continuation<TDADUtils.AdInfoM>) :
    (TDADUtils.AdInfoM) -> Unit {

    override fun invoke(info: TDADUtils.AdInfoM) {
        continuation.resume(info)
    }

}
