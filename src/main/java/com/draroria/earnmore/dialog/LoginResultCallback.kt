/*
 * Wraps a coroutine continuation as the login dialog's callback and resumes it with the login
 * result.
 */
package com.draroria.earnmore.dialog

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LoginResultCallback(private val ss: Continuation<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(loggedIn: Boolean) {
        ss.resume(loggedIn)
    }

}
