/*
 * Each call produces a new, empty mutable list of OtherWithdrawEntity.Day.
 */
package com.draroria.earnmore.tab

import com.draroria.earnmore.entity.OtherWithdrawEntity

internal object NoThresholdListFactory : (() -> MutableList<OtherWithdrawEntity.Day>) {
    override fun invoke(): MutableList<OtherWithdrawEntity.Day> = mutableListOf()
}
