/*
 * Pairs an optional payload with the view type a multi-type list adapter reads.
 */
package com.brararel.savemoney.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class SMMultiItemEntity<T>(override val itemType: Int, val data: T? = null) : MultiItemEntity
