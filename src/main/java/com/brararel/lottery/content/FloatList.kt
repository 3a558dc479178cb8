/*
 * Returns a new empty mutable list, exposed as a read-only list of icons.
 */
package com.brararel.lottery.content

import com.brararel.lottery.entity.LTHomeIconEntity

// 创建浮窗数据源
fun createFloatList(): List<LTHomeIconEntity.Icon> {
    val floatList: MutableList<LTHomeIconEntity.Icon> = mutableListOf()
    return floatList
}
