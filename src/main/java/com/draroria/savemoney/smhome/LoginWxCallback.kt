/*
 * Passes a login result on to the optional completion callback, first setting the login and bind
 * flags in Api.SP when it succeeded.
 */
package com.draroria.savemoney.smhome

import com.brararel.kwnet.Api

class LoginWxCallback(private val complete: ((Boolean) -> Unit)?) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            Api.SP.login = true
            Api.SP.isBind = true
            complete?.invoke(true)
        } else {
            complete?.invoke(false)
        }
    }
}
