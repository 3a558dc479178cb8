/*
 * Predicate that matches items whose itemType is 6 or 7, which selectTab removes when switching
 * tabs.
 */
package com.brararel.savemoney

import com.brararel.savemoney.entity.SMMultiItemEntity

internal object TabItemFilter : (SMMultiItemEntity<Any>) -> Boolean {
    override fun invoke(it: SMMultiItemEntity<Any>): Boolean {
        return it.itemType == 6 || it.itemType == 7
    }
}
