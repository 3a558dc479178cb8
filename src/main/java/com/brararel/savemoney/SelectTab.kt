/*
 * Switches tab: stores its id, drops items of type 6 or 7, loads that tab's goods, then redraws.
 */
package com.brararel.savemoney

import com.brararel.savemoney.entity.SMHomeTabEntity

suspend fun SaveMoneyFragment.selectTab(beans: List<SMHomeTabEntity>, index: Int) {
    currentTabId = beans[index].id
    mDataList.removeAll(TabItemFilter)
    requestForGoods(beans[index].id)
    mAdapter.notifyDataSetChanged()
}
