/*
 * Wraps a continuation as a no-argument callback that resumes it with null.
 */
package com.draroria.earnmore.utils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResumeWithNull(private val continuation: Continuation<Any?>) : () -> Unit {
    override fun invoke() = continuation.resume(null)
}
