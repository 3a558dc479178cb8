/*
 * Adapts a continuation into a plain callback, so that invoking it resumes the suspended caller
 * with null.
 */
package com.draroria.earnmore.utils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class RequestForCircleRewardResume(private val continuation: Continuation<Any?>) : () -> Unit {
    override fun invoke() {
        continuation.resume(null)
    }
}
