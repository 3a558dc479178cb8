/*
 * Callback that resumes its continuation with null; call it only once, since a continuation
 * resumes once.
 */
package com.draroria.earnmore.utils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class StartOnlyRedAnimationCallback(private val continuation: Continuation<Any?>) : Function0<Unit> {
    override fun invoke() {
        continuation.resume(null)
    }
}
