/*
 * Builds the error dialog's callback: retry runs retryHost in the dialog's coroutine scope,
 * otherwise the activity finishes.
 */
package com.draroria.earnmore.launch

import com.draroria.earnmore.dialog.NormalContentDialog
import kotlinx.coroutines.launch

fun LaunchActivity.errorDialogCallback(dialog: NormalContentDialog): (Boolean) -> Unit = { needRetry: Boolean ->
    if (needRetry) {
        dialog.launch {
            retryHost()
        }
    } else {
        finish()
    }
}
