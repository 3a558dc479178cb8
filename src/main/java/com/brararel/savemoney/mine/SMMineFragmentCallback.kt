/*
 * Declares host actions, most of them calls with no arguments. Withdraw takes a nullable item, a
 * charge flag and an optional completion. The two login calls and the app-name check report their
 * result through optional Boolean callbacks that default to null.
 */
package com.brararel.savemoney.mine

import com.brararel.savemoney.entity.SMWithdrawInfoEntity

interface SMMineFragmentCallback {

    // 跳转到充值页面
    fun gotoCharge()

    // 跳转到提现页面
    fun gotoWithdraw(selectedItem: SMWithdrawInfoEntity.Item?, isChargeWithdraw: Boolean, complete: (() -> Unit)? = null)

    // 跳转到提现记录页面
    fun withdrawRecord()

    // 跳转到提现规则页面
    fun withdrawRule()

    // 跳转到我的订单页面
    fun gotoMyOrder()

    // 跳转到设置页面
    fun setting()

    // 跳转到客服页面
    fun gotoCustomerService()

    // 微信登录
    fun WXLogin(complete: ((Boolean) -> Unit)? = null)

    // 手机号登录
    fun phoneLogin(complete: ((Boolean) -> Unit)? = null)

    // 刷新登录信息
    fun loginRefresh()

    // 获取应用英文名，回调是否为指定的英文名
    fun getAppNameEnAndDoSomeThing(isSpecifiedNameEn: ((Boolean) -> Unit)? = null)
}
