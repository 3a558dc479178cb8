/*
 * When invoked with true, this callback switches to the fragment titled "任务" and, in the dialog's
 * own coroutine scope, launches watchVideoAfterDelay; when invoked with false, it does nothing.
 */
package com.draroria.earnmore.otherViews

import com.draroria.earnmore.dialog.RedBagOverDialog
import com.draroria.earnmore.utils.BusHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OverAlertCallback(private val dialog: RedBagOverDialog) : (Boolean) -> Unit {
    override fun invoke(check: Boolean) {
        if (check) {
            BusHelper.showFragmentByTitle("任务")
            (dialog as CoroutineScope).launch {
                watchVideoAfterDelay()
            }
        }
    }
}
