/*
 * Creates a new, empty mutable list of MultiListEntity items that wrap OtherWithdrawEntity.Day
 * values.
 */
package com.draroria.earnmore.otherViews

import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.OtherWithdrawEntity

internal fun createMDataList1(): MutableList<MultiListEntity<OtherWithdrawEntity.Day>> {
    return ArrayList()
}
