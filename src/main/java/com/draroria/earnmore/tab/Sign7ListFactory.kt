/*
 * Returns a new empty mutable list of seven-day sign entries on every call, so callers never share
 * one.
 */
package com.draroria.earnmore.tab

import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.Sign7ListEntity

internal object Sign7ListFactory : () -> List<MultiListEntity<Sign7ListEntity.Sign>> {
    override fun invoke(): List<MultiListEntity<Sign7ListEntity.Sign>> {
        return mutableListOf()
    }

}
