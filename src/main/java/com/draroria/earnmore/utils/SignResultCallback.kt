/*
 * Resumes the suspended coroutine with null whatever Boolean it receives, so waiters learn only of
 * completion.
 */
package com.draroria.earnmore.utils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SignResultCallback(private val continuation: Continuation<Any?>) :
    Function1<Boolean, Unit> {
    override fun invoke(isSuccess: Boolean) {
        continuation.resume(null)
    }
}
