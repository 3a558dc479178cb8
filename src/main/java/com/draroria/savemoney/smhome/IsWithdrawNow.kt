package com.draroria.savemoney.smhome

import com.draroria.earnmore.dialog.WithdrawChanceDialog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the dialog calls complete, then returns that choice; if it never calls back,
 * this never returns.
 */
suspend fun SMHomeHandler.isWithdrawNow(amount: Double?, successType: Int): Boolean {
    val result = suspendCoroutine<Boolean> {
        WithdrawChanceDialog(context, null, amount, successType, "finish").apply {
            complete = { res -> it.resume(res) }
            show()
        }
    }
    return result
}
