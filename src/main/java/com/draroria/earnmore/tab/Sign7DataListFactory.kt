/*
 * Singleton factory returning a new empty mutable list of sign-in entries on every call.
 */
package com.draroria.earnmore.tab

import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.Sign7ListEntity

private object Sign7DataListFactory : () -> List<MultiListEntity<Sign7ListEntity.Sign>> {
    override fun invoke(): List<MultiListEntity<Sign7ListEntity.Sign>> {
        return ArrayList()
    }
}
