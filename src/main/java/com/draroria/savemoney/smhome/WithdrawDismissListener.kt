/*
 * Ends a coroutine's wait on a dialog by resuming it with null when the dialog is dismissed.
 */
package com.draroria.savemoney.smhome

import android.content.DialogInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class WithdrawDismissListener(private val continuation: Continuation<Any?>) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        continuation.resume(null)
    }
}
