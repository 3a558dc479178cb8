/*
 * Dialog dismiss listener that resumes the suspended coroutine with null, letting code suspend
 * until the dialog closes.
 */
package com.draroria.earnmore.utils

import android.content.DialogInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class WithdrawDismissListenerSecond(private val continuation: Continuation<Any?>) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        continuation.resume(null)
    }
}
