/*
 * Function object whose every call returns a new empty MutableList of SMPayChannelEntity, so
 * callers never share one list.
 */
package com.brararel.savemoney.mobileCharge

import com.brararel.savemoney.entity.SMPayChannelEntity

internal object ChannelListInit : () -> MutableList<SMPayChannelEntity> {
    override fun invoke(): MutableList<SMPayChannelEntity> {
        return mutableListOf()
    }
}
