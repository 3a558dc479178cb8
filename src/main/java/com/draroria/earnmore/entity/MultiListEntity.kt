/*
 * Pairs any item with an itemType so multi-type list adapters can choose each row's layout.
 */
package com.draroria.earnmore.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class MultiListEntity<T>(override val itemType:Int,val item:T):MultiItemEntity
