/*
 * Adapts a one-argument Boolean callback into resuming a suspended coroutine with that result.
 */
package com.draroria.earnmore.dialog

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GotoPickLoginCallback(private val ss: Continuation<Boolean>) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        ss.resume(result)
    }
}
