/*
 * Returns a fresh, empty mutable list of OtherWithdrawEntity.Day items.
 */
package com.draroria.earnmore.otherViews

import com.draroria.earnmore.entity.OtherWithdrawEntity

internal fun createNoThresholdList(): MutableList<OtherWithdrawEntity.Day> {
    return ArrayList()
}
