/*
 * A tab predicate that compares the text returned by price() exactly with "0", so any other
 * spelling of zero returns false.
 */
package com.draroria.earnmore

import com.draroria.earnmore.entity.TabItemEntity
import com.draroria.earnmore.utils.price

/**
 * Matches tabs whose formatted amount is "0".
 */
object ZeroAmountFilter: (TabItemEntity) -> Boolean{
    override fun invoke(tab: TabItemEntity): Boolean {
        val toBigDecimal = tab.amount.price()
        if (toBigDecimal == "0") {
            return true
        }
        return false
    }
}
