/*
 * Shows a Limit-type QuestionResultDialog for the selected prize and suspends until the dialog
 * reports a Boolean through resultCallback.
 */
package com.draroria.earnmore.dialog

import com.draroria.earnmore.entity.PrizeListEntity
import kotlin.coroutines.suspendCoroutine

internal class LimitResultAwaiter(
    private val dialog: LotteryDrawDialog,
    private val selected: PrizeListEntity?
) {
    suspend fun await(): Boolean = suspendCoroutine { ss ->
        QuestionResultDialog(dialog.context, QuestionResultDialog.Type.Limit, selected).apply {
            // Passes on the dialog's Boolean unchanged, so await returns exactly that value.
            resultCallback = { ss.resumeWith(Result.success(it)) }
        }.show()
    }
}
