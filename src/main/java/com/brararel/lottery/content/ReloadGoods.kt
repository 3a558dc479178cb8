/*
 * Reloads goods through getGoodsList without clearing mGoodsList first.
 */
package com.brararel.lottery.content

private suspend fun LTMainFragment.reloadGoods() {
    getGoodsList()
}
