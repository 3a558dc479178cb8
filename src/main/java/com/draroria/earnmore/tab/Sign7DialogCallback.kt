/*
 * Resumes a waiting coroutine with null when the dialog invokes it; a second invocation would
 * throw.
 */
package com.draroria.earnmore.tab

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class Sign7DialogCallback(private val continuation: Continuation<Any?>) : () -> Unit {
    override fun invoke() {
        resumeWithNull()
    }
    fun resumeWithNull() {
        continuation.resume(null)
    }
}
