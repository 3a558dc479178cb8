/*
 * Shows the gray award dialog and suspends until its callback fires; a null diamond count is
 * passed as 0.0.
 */
package com.draroria.earnmore.tab

import com.draroria.earnmore.dialog.GrayAwardDialog
import kotlin.coroutines.suspendCoroutine

internal suspend fun SignFragment.showGrayAwardDialog(redBag: Double?, diamond: Int?) {
    val dialog = GrayAwardDialog(requireContext(), redBag, diamond?.toDouble() ?: 0.0)
    suspendCoroutine<Any?> {
        dialog.callback = Sign7DialogCallback(it)
        dialog.show()
    }
}
