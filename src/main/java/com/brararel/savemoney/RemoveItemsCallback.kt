/*
 * When passed true, removes every item of type 0 or 2 from the fragment's mDataList in place.
 */
package com.brararel.savemoney

internal class RemoveItemsCallback(val fragment: SaveMoneyFragment) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            fragment.mDataList.removeAll { it.itemType == 0 || it.itemType == 2 }
        }
    }
}
