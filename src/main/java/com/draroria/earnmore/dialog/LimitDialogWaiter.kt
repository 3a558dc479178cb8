/*
 * Turns the QuestionLimitDialog's dismiss listener into a suspend call that builds the dialog from
 * the LotteryDrawDialog's context and the selected prize's gear.
 */
package com.draroria.earnmore.dialog

import com.draroria.earnmore.entity.PrizeListEntity
import kotlin.coroutines.suspendCoroutine

// Shows the question limit dialog and suspends until it is dismissed.
internal class LimitDialogWaiter(private val dialog: LotteryDrawDialog, private val selected: PrizeListEntity?) {
    /**
     * Always returns null, so callers only use it to wait.
     */
    suspend fun run(): Any? {
        val ctx = dialog.context
        val gear =
            selected?.gear ?: 0
        return suspendCoroutine<Any?> { ss ->
            QuestionLimitDialog(ctx, gear).apply {
                setOnDismissListener { ss.resumeWith(Result.success(null)) }
            }.show()
        }
    }
}
