/*
 * Resumes the suspended coroutine with the integer code passed in, just as LotteryCodeCallback
 * does.
 */
package com.draroria.earnmore.utils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class LotteryCodeCallbackSecond(private val continuation: Continuation<Int>) :
    Function1<Int, Unit> {
    override fun invoke(code: Int) {
        continuation.resume(code)
    }
}
