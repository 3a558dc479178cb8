/*
 * Shows the withdrawal success dialog and suspends until it is dismissed, then resumes with null;
 * a missing amount is shown as 0.0.
 */
package com.draroria.savemoney.smhome

import com.draroria.earnmore.dialog.WithdrawSuccessDialog
import com.brararel.savemoney.entity.SMWithdrawInfoEntity
import kotlin.coroutines.suspendCoroutine

suspend fun SMHomeHandler.showWithdrawSuccess(withdrawInfo: SMWithdrawInfoEntity.Item): Any? {
    return suspendCoroutine { continuation ->
        val dialog = WithdrawSuccessDialog(context, withdrawInfo.amount ?: 0.0)
        dialog.setOnDismissListener(WithdrawDismissListener(continuation))
        dialog.show()
    }
}
