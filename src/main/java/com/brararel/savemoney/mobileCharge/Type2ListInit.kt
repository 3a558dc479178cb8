/*
 * Function object returning a new empty MutableList of SMChargeItemEntity.Bill on each invoke, so
 * every caller gets its own list.
 */
package com.brararel.savemoney.mobileCharge

import com.brararel.savemoney.entity.SMChargeItemEntity

internal object Type2ListInit : () -> MutableList<SMChargeItemEntity.Bill> {
    override fun invoke(): MutableList<SMChargeItemEntity.Bill> {
        return mutableListOf()
    }
}
