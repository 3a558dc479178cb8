/*
 * Completion callback that resumes a suspended coroutine with null, and may be invoked only once.
 */
package com.draroria.earnmore.tab

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class RedBagAnimationCallback(private val continuation: Continuation<Any?>) :
    () -> Unit {

    override fun invoke() {
        continuation.resume(null)
    }

}
