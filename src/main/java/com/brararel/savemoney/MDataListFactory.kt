/*
 * Supplies a new empty mutable list of SMMultiItemEntity on each invocation.
 */
package com.brararel.savemoney

import com.brararel.savemoney.entity.SMMultiItemEntity

internal object MDataListFactory : () -> MutableList<SMMultiItemEntity<Any>> {
    override fun invoke(): MutableList<SMMultiItemEntity<Any>> = mutableListOf()
}
