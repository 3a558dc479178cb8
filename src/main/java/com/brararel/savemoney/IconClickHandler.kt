/*
 * Click listener that passes a tapped home icon to the fragment's callback, and does nothing when
 * the callback is null.
 */
package com.brararel.savemoney

import com.brararel.savemoney.entity.SMHomeIconEntity

private class IconClickHandler(private val fragment: SaveMoneyFragment) : (SMHomeIconEntity.Icon) -> Unit {
    override fun invoke(it: SMHomeIconEntity.Icon) {
        fragment.callback?.onSMHomeIconClick(it)
    }
}
