/*
 * Shows a PersonNewDialog and suspends the coroutine until its callback delivers the ad info,
 * which becomes the return value.
 */
package com.draroria.earnmore.tab.question

import com.draroria.earnmore.dialog.PersonNewDialog
import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun showNewDeviceDialog(handler: QuestionHandler): TDADUtils.AdInfoM {
    return suspendCoroutine { continuation ->
        // 弹出对话框
        val dialog = PersonNewDialog(handler.fragment.requireContext())
        // This callback must fire at most once, because a second resume throws.
        dialog.callback = {
            dialog.dismiss()
            continuation.resume(it)
        }
        dialog.show()
    }
}
