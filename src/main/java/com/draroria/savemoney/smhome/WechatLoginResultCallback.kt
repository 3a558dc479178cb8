/*
 * Resumes a suspended login wait with its result, first setting the login and bind flags when it
 * succeeded.
 */
package com.draroria.savemoney.smhome

import com.brararel.kwnet.Api
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class WechatLoginResultCallback(private val continuation: Continuation<Boolean>) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            Api.SP.login = true
            Api.SP.isBind = true
        }
        continuation.resume(success)
    }
}
