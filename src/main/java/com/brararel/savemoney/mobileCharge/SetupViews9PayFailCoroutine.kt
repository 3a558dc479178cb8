/*
 * Passes a pay failure to the fragment's callback and does nothing when there is none.
 */
package com.brararel.savemoney.mobileCharge

internal suspend fun setupViews9PayFail(fragment: SMMobileChargeFragment) {
    fragment.callback?.payFailAction()
}
