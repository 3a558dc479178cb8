/*
 * Declares the actions a host implements for the save-money screen: app upgrade, login and
 * sign-in, which suspend and so must be called from a coroutine, plus search, cashback, goods,
 * icon, live-page and mine-page navigation.
 */
package com.brararel.savemoney

import com.brararel.savemoney.entity.SMHomeIconEntity

interface SaveMoneyFragmentCallback {
    /**
     * The check callback defaults to null, so callers may omit it.
     */
    fun getAppNameEnAndDoSomeThing2(
        isSpecifiedNameEn: ((check: Boolean) -> Unit)? = null
    )

    suspend fun upgradeApp()

    suspend fun onSMHomeWechatLogin(): Boolean

    suspend fun onSMHomeSign()

    fun onSMHomeSearchClick()

    fun onSMHomeSearchToResult(search: String?)

    fun onSMHomeCashbackToOrder(id: String?, money: String?)

    fun onSMHomeGoodsClick(id: String?, maxBack: String?)

    fun onSMHomeIconClick(icon: SMHomeIconEntity.Icon?)

    fun onSMHomeGotoLivePage()

    fun onSMHomeGotoMinePage()
}
