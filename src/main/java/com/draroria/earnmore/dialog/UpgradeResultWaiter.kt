/*
 * Suspends the caller until an upgrade result dialog reports its Boolean through resultCallback.
 * The callback must fire exactly once, or the coroutine never resumes.
 */
package com.draroria.earnmore.dialog

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class UpgradeResultWaiter(private val dialog: LotteryDrawDialog, private val percent: Int) {
    suspend operator fun invoke(): Boolean = suspendCoroutine { con ->
        var result = QuestionResultDialog(dialog.context, QuestionResultDialog.Type.Upgrade, percent = percent)
        result.resultCallback = { con.resume(it) }
        result.show()
    }
}
