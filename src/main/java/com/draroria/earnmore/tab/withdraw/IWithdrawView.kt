package com.draroria.earnmore.tab.withdraw

import android.content.Context
import com.draroria.earnmore.entity.TabItemEntity
import com.draroria.earnmore.entity.WithdrawChanceEntity
import com.draroria.earnmore.entity.WithdrawInfoEntity

/**
 * Contract between the withdraw screen and its logic; initData takes check = true by default, so a
 * plain call runs with checking on.
 */
interface IWithdrawView {

    //钻石提现 item viewData
    fun getDiamondList(): List<WithdrawInfoEntity.Item>

    //现金提现 item viewData
    fun getRedList(): List<WithdrawInfoEntity.Item>

    //item 按钮刷新
    fun refreshItemInfo(item: WithdrawInfoEntity.Item)

    //刷新用户数据
    fun refreshUserInfo()

    //提现通道检测
    fun withdrawChance(withdrawChance: WithdrawChanceEntity?)

    //初始化数据
    fun initData(check: Boolean = true)

    //tabItem 数据结构
    fun getTabItem(): TabItemEntity?

    //获取 context
    fun getMyContext(): Context

}
