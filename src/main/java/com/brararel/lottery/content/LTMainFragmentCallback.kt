package com.brararel.lottery.content

import com.brararel.lottery.entity.LTGoodsListEntity
import com.brararel.lottery.entity.LTHomeIconEntity

/**
 * 事件回调
 */
interface LTMainFragmentCallback {
    /**
     * 用户签到
     */
    suspend fun onLTHomeSign()

    /**
     * 点击相关图标事件
     */
    fun onLTIconClick(icon: LTHomeIconEntity.Icon)

    /**
     * 点击商品条目
     */
    fun onLTGoodsClick(goods: LTGoodsListEntity)
}
