/*
 * Suspends the calling coroutine while an SMCopyHandlerDialog is shown, then resumes it with the
 * Boolean that the dialog's callback delivers.
 */
package com.brararel.savemoney

import com.brararel.savemoney.dialog.SMCopyHandlerDialog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class CopyHandlerResult(private val fragment: SaveMoneyFragment) {
    suspend fun invoke(): Boolean = suspendCoroutine { continuation ->
        val dialog = SMCopyHandlerDialog(fragment.requireContext())
        dialog.callback = {
            continuation.resume(it)
        }
        dialog.show()
    }
}
