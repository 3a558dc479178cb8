/*
 * Resumes the suspended coroutine with the integer value this callback receives.
 */
package com.draroria.earnmore.utils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SignValueCallback(private val continuation: Continuation<Int>) :
    Function1<Int, Unit> {
    override fun invoke(value: Int) {
        continuation.resume(value)
    }

}
