/*
 * A suspending wrapper that only calls the fragment's getGoodsList.
 */
package com.brararel.lottery.content

suspend fun LTMainFragment.refreshGoodsList() {
    getGoodsList()
}
