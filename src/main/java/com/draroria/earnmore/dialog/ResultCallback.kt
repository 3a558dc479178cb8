/*
 * Adapts a Boolean continuation into a callback that resumes it with the value it receives.
 */
package com.draroria.earnmore.dialog

import kotlin.coroutines.Continuation

private class ResultCallback(private val ss: Continuation<Boolean>) : (Boolean) -> Unit {
    override fun invoke(res: Boolean) {
        ss.resumeWith(Result.success(res))
    }
}
