/*
 * Resumes the suspended coroutine with the Boolean this callback receives, so the result can be
 * awaited.
 */
package com.draroria.earnmore.utils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class CheckVersionCallback(private val continuation: Continuation<Boolean>) :
    Function1<Boolean, Unit> {
    override fun invoke(opened: Boolean) {
        continuation.resume(opened)
    }
}
