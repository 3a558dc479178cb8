/*
 * Shows the cashback double dialog on the handler's activity and suspends until its callback
 * delivers the Boolean choice.
 */
package com.draroria.earnmore.flutter

import com.brararel.savemoney.dialog.SMCashbackDoubleDialog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun showDoubleDialog(handler: FlutterHandler): Boolean {
    return suspendCoroutine {
        SMCashbackDoubleDialog(handler.activity).apply {
            callback = { v ->
                it.resume(v)
            }
        }.show()
    }
}
