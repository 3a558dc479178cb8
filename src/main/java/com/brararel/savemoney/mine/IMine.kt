/*
 * Declares a contract that exposes a nullable Context, two lists of withdraw info items and three
 * hooks that take no arguments and return nothing.
 */
package com.brararel.savemoney.mine

import android.content.Context
import com.brararel.savemoney.entity.SMWithdrawInfoEntity

/**
 * IMineFragment
 */
interface IMine {
    fun getMyContext(): Context?
    fun getDiamondList(): List<SMWithdrawInfoEntity.Item>
    fun getRedList(): List<SMWithdrawInfoEntity.Item>

    //此方法用来初始化界面数据显示
    fun initData()
    fun refreshUserInfo()
    fun refreshItemInfo()
}
