/*
 * Answers a Flutter method call by showing a cashback dialog built from the call's "id" and
 * "money" arguments. It suspends until the dialog's callback reports a Boolean, then sends that
 * Boolean back as the call's success value.
 */
package com.draroria.earnmore.flutter

import com.brararel.savemoney.dialog.SMCashbackDialog
import com.brararel.savemoney.entity.SMCashBackEntity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CashbackCall(
    private val call: MethodCall,
    private val result: MethodChannel.Result,
    private val handler: FlutterHandler
) {
    suspend fun handle() {
        val id = call.argument<String>("id")
        val money = call.argument<String>("money")
        // The dialog is built and shown on the main thread, and handle() stays suspended until the
        // callback runs; a continuation may be resumed only once.
        val success: Boolean = withContext(Dispatchers.Main) {
            suspendCoroutine { cont ->
                SMCashbackDialog(handler.activity, SMCashBackEntity(id, money)).apply {
                    callback = {
                        cont.resume(it)
                    }
                }.show()
            }
        }
        // Runs after withContext returns, so the reply always carries the dialog's reported
        // outcome.
        result.success(success)
    }
}
