/*
 * Turns a rebate dialog's answer into a coroutine result: when invoked with an Int, it dismisses
 * the dialog and resumes the waiting continuation with that value.
 */
package com.brararel.savemoney

import com.brararel.savemoney.dialog.SMTiktokRebateDialog
import kotlin.coroutines.Continuation

class SaveMoneyTiktokRebateCallback(
    private val dialog: SMTiktokRebateDialog,
    private val continuation: Continuation<Int>
) : ((Int) -> Unit) {
    override fun invoke(rebate: Int) {
        dialog.dismiss()
        continuation.resumeWith(Result.success(rebate))
    }
}
