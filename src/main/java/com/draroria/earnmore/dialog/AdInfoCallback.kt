/*
 * Adapts a one-argument callback so that it resumes a waiting coroutine with the delivered
 * AdInfoM.
 */
package com.draroria.earnmore.dialog

import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AdInfoCallback(private val ss: Continuation<TDADUtils.AdInfoM>) :
    Function1<TDADUtils.AdInfoM, Unit> {

    override fun invoke(it: TDADUtils.AdInfoM) {
        ss.resume(it)
    }
}
