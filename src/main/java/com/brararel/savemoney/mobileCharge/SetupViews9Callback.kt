/*
 * Handles a Boolean pay result: success opens the charge record, and failure launches a coroutine
 * that runs the pay-fail action.
 */
package com.brararel.savemoney.mobileCharge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SetupViews9Callback(private val fragment: SMMobileChargeFragment) : (Boolean) -> Unit {
    override fun invoke(isSucc: Boolean) {
        if (isSucc) {
            fragment.callback?.startChargeRecord()
        } else {
            (fragment as CoroutineScope).launch {
                setupViews9PayFail(fragment)
            }
        }
    }
}
