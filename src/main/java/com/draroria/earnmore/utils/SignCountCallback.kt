/*
 * Resumes the suspended coroutine with the count this callback receives, making it awaitable.
 */
package com.draroria.earnmore.utils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SignCountCallback(private val continuation: Continuation<Int>) :
    Function1<Int, Unit> {
    override fun invoke(count: Int) {
        continuation.resume(count)
    }
}
