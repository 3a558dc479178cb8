/*
 * Opens the login flow when no phone is bound, then refreshes mobile and data only if binding now
 * holds.
 */
package com.brararel.savemoney.mobileCharge

import com.brararel.kwnet.Api

internal suspend fun setupViews4(fragment: SMMobileChargeFragment) {
    if (!Api.SP.isPhoneBind) {
        fragment.callback?.loginAction()
    }
    if (!Api.SP.isPhoneBind) {
        return
    }
    fragment.refreshMobile()
    fragment.refreshData()
}
