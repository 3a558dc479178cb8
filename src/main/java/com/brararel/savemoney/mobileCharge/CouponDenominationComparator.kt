/*
 * Orders coupons by ascending denomination, with a null denomination counted as 0.0; for 10.0,
 * null and 5.0 the order is null, 5.0, 10.0.
 */
package com.brararel.savemoney.mobileCharge

import com.brararel.savemoney.entity.SMChargeCouponEntity

class CouponDenominationComparator : Comparator<SMChargeCouponEntity> {
    override fun compare(first: SMChargeCouponEntity, second: SMChargeCouponEntity): Int {
        return compareValues(first.denomination ?: 0.0, second.denomination ?: 0.0)
    }
}
