/*
 * Ignores the Boolean it is given and replies to Flutter with the login flag read from Api.SP
 * instead.
 */
package com.draroria.earnmore.flutter

import com.brararel.kwnet.Api
import io.flutter.plugin.common.MethodChannel

class LoginStatusCallback(
    private val result: MethodChannel.Result,
) : (Boolean) -> Unit {
    override fun invoke(loggedIn: Boolean) = result.success(Api.SP.login)
}
