/*
 * Opens the charge record only when loginAction returns true; otherwise nothing happens.
 */
package com.brararel.savemoney.mobileCharge

internal suspend fun setupViews6(fragment: SMMobileChargeFragment) {
    if (fragment.callback?.loginAction() == true)
        fragment.callback?.startChargeRecord()
}
