/*
 * Same as awaitTempLogin but passes true to TempLoginDialog; a second callback on one continuation
 * would throw.
 */
package com.draroria.earnmore.launch

import com.draroria.earnmore.dialog.TempLoginDialog
import kotlin.coroutines.suspendCoroutine

suspend fun LaunchActivity.awaitTempLoginFlagged():Boolean{
    return suspendCoroutine { continuation ->
        val dialog = TempLoginDialog(this,true).apply {
            resultCallback = { continuation.resumeWith(Result.success(it)) }
        }
        dialog.show()
    }
}
