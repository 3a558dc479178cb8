/*
 * Suspends the caller until the charge-back dialog reports a Boolean through its callback, then
 * returns that choice.
 */
package com.brararel.savemoney

import com.brararel.savemoney.dialog.SMMobileChargeBackDialog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun SaveMoneyFragment.showMobileChargeBackDialog(value: Double): Boolean {
    return suspendCoroutine { coroutine->
        SMMobileChargeBackDialog(requireContext(), value).also {
            // The continuation may be resumed only once, so a second callback invocation would
            // throw IllegalStateException.
            it.callback = {
                coroutine.resume(it)
            }
            it.show()
        }
    }
}
