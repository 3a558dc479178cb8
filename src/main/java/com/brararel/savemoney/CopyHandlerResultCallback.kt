/*
 * Boolean callback that resumes the wrapped continuation with the value it receives.
 */
package com.brararel.savemoney

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CopyHandlerResultCallback(private val ss: Continuation<Boolean>) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        ss.resume(p1)
    }
}
