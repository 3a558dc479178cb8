/*
 * Collapses any open sub menu, clears and refetches goods, then refreshes and scrolls the menu.
 */
package com.brararel.lottery.content

private suspend fun LTMainFragment.reloadGoodsMenu() {
    if (subOpen) {
        subOpen = false
        refreshArrow()
    }
    mGoodsList.clear()
    getGoodsList()
    mMenuHandler.refreshAndScroll()
}
