/*
 * Supplies an empty mutable list of clock-in entries, typed as read-only List.
 */
package com.draroria.earnmore.tab

import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.SignEntity

internal object ClockInListFactory : () -> List<MultiListEntity<SignEntity.ClockIn>> {
    override fun invoke(): List<MultiListEntity<SignEntity.ClockIn>> {
        // A new list is made on each call, so callers never share one.
        return mutableListOf()
    }
}
