/*
 * Wraps a Boolean continuation in a callback that resumes it with the result.
 */
package com.draroria.earnmore.otherViews

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal fun loginResultCallback(continuation: Continuation<Boolean>): (Boolean) -> Unit {
    return { result ->
        continuation.resume(result)
    }
}
