/*
 * Turns TempLoginDialog into a suspend call that resumes with the accept value the dialog reports.
 */
package com.draroria.earnmore.launch

import com.draroria.earnmore.dialog.TempLoginDialog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun LaunchActivity.showTempLogin(): Boolean {
    return suspendCoroutine { continuation ->
        val dialog = TempLoginDialog(this, true, true)
        // If this callback fired twice, the second resume would throw.
        dialog.resultCallback = { accept ->
            continuation.resume(accept)
        }
        dialog.show()
    }
}
