/*
 * Creates a no-argument callback that resumes the given continuation with null.
 */
package com.draroria.earnmore.utils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

fun circleAlertRewardDone(cont: Continuation<Any?>): () -> Unit {
    return {
        cont.resume(null)
    }
}
