/*
 * Resumes the suspended coroutine with the withdrawal success flag given to this callback.
 */
package com.draroria.earnmore.utils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class WithdrawResultCallback(private val continuation: Continuation<Boolean>) :
    Function1<Boolean, Unit> {
    override fun invoke(isSuccess: Boolean) {
        continuation.resume(isSuccess)
    }
}
