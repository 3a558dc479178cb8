/*
 * Resumes the suspended coroutine with the integer code this one-argument callback receives.
 */
package com.draroria.earnmore.utils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class LotteryCodeCallback(private val continuation: Continuation<Int>) :
    Function1<Int, Unit> {
    override fun invoke(code: Int) {
        continuation.resume(code)
    }
}
