/*
 * Factory function object that returns a new, empty mutable list of nullable icons on each call.
 */
package com.brararel.savemoney

import com.brararel.savemoney.entity.SMHomeIconEntity

private object FloatListFactory : () -> MutableList<SMHomeIconEntity.Icon?> {
    override fun invoke(): MutableList<SMHomeIconEntity.Icon?> {
        return mutableListOf()
    }
}
