/*
 * Shows the lucky dialog from the fragment and suspends the caller until the dialog is dismissed,
 * then resumes with true.
 */
package com.brararel.lottery.content

import com.brararel.lottery.dialog.LTLuckyDialog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 显示幸运提示框并等待其关闭
 */
suspend fun LTMainFragment.awaitLuckyDialog(): Boolean = suspendCoroutine {
    val ltLuckyDialog = LTLuckyDialog(requireContext())
    ltLuckyDialog.setOnDismissListener { _ -> it.resume(true) }
    ltLuckyDialog.show()
}
