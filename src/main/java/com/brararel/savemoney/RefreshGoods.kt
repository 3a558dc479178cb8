/*
 * Reloads goods for the current tab, then redraws the whole adapter.
 */
package com.brararel.savemoney

suspend fun SaveMoneyFragment.refreshGoods() {
    mDataList.size
    requestForGoods(currentTabId)
    mAdapter.notifyDataSetChanged()
}
