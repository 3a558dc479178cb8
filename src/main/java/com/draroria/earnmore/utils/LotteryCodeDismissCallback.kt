/*
 * No-argument callback that resumes the suspended coroutine with null, signalling only completion.
 */
package com.draroria.earnmore.utils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class LotteryCodeDismissCallback(private val continuation: Continuation<Any?>) :
    Function0<Unit> {
    override fun invoke() {
        continuation.resume(null)
    }
}
