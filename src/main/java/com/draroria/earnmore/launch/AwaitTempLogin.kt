/*
 * Suspends until a TempLoginDialog built with false reports a Boolean through resultCallback, then
 * returns that value.
 */
package com.draroria.earnmore.launch

import com.draroria.earnmore.dialog.TempLoginDialog
import kotlin.coroutines.suspendCoroutine

suspend fun LaunchActivity.awaitTempLogin():Boolean{
    return suspendCoroutine { continuation ->
        val dialog = TempLoginDialog(this, false).apply {
            resultCallback = { continuation.resumeWith(Result.success(it)) }
        }
        dialog.show()
    }
}
