/*
 * Opens the coupon page only when loginAction returns true; null or false does nothing.
 */
package com.brararel.savemoney.mobileCharge

internal suspend fun setupViews5(fragment: SMMobileChargeFragment) {
    if (fragment.callback?.loginAction() == true)
        fragment.callback?.startCouponPage()
}
