/*
 * Singleton factory returning a fresh empty ArrayList of list entries on each call.
 */
package com.draroria.earnmore.tab

import com.draroria.earnmore.entity.MultiListEntity

private object TaskListFactory : () -> ArrayList<MultiListEntity<Any>> {
    override fun invoke(): ArrayList<MultiListEntity<Any>> {
        return ArrayList()
    }
}
