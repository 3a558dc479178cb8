/*
 * Shows a configuration dialog for one home icon and suspends until its callback delivers a
 * Boolean, which becomes the return value.
 */
package com.brararel.savemoney

import com.brararel.savemoney.dialog.SMConfigDialog
import com.brararel.savemoney.entity.SMHomeIconEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun SaveMoneyFragment.showConfigDialog(icon: SMHomeIconEntity.Icon): Boolean {
    val context = requireContext()
    return suspendCoroutine { ss ->
        SMConfigDialog(context, icon).also {
            // The callback must fire only once, because a second resume on the same continuation
            // throws.
            it.callback = { result ->
                ss.resume(result)
            }
        }.show()
    }
}
