/*
 * Wraps a continuation as a no-argument callback that resumes it with null when invoked.
 */
package com.draroria.earnmore.tab

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class ContinuationResumer(private val continuation: Continuation<Any?>) :
    () -> Unit {
    override fun invoke() {
        continuation.resume(null)
    }
}
