/*
 * Same reset as the menu reload, but refreshes the sub menu handler without scrolling.
 */
package com.brararel.lottery.content

private suspend fun LTMainFragment.reloadGoodsSubMenu() {
    if (subOpen) {
        subOpen = false
        refreshArrow()
    }
    mGoodsList.clear()
    getGoodsList()
    mSubMenuHandler.refresh()
}
