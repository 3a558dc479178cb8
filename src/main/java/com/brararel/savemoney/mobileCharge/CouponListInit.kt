/*
 * Function object returning a new empty MutableList of SMChargeCouponEntity on each invoke, so
 * every caller gets its own list.
 */
package com.brararel.savemoney.mobileCharge

import com.brararel.savemoney.entity.SMChargeCouponEntity

internal object CouponListInit : () -> MutableList<SMChargeCouponEntity> {
    override fun invoke(): MutableList<SMChargeCouponEntity> {
        return mutableListOf()
    }
}
