/*
 * Supplies a new, empty, mutable list of multi-list entities each time it is invoked.
 */
package com.draroria.earnmore.tab.question

import com.draroria.earnmore.entity.MultiListEntity

internal object EmptyMultiListFactory : Function0<List<MultiListEntity<Any>>>  {
    override fun invoke(): List<MultiListEntity<Any>> = ArrayList<MultiListEntity<Any>>()
}
