/*
 * Shows a LoginDialog and suspends until its resultCallback fires; the callback's value is
 * ignored, so it returns true once resumed.
 */
package com.draroria.earnmore.launch

import com.draroria.earnmore.dialog.LoginDialog
import kotlin.coroutines.suspendCoroutine

suspend fun LaunchActivity.jumpLoginDialog():Boolean{
    return suspendCoroutine{ continuation ->
        val dialog = LoginDialog(this).apply {
            this.resultCallback = { continuation.resumeWith(Result.success(true)) }
        }
        dialog.show()
    }
}
