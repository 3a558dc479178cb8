/*
 * Inverts a visibility flag: ivFloat is hidden while the flag is true and shown when it is false.
 */
package com.brararel.savemoney

import android.view.View

internal class IvFloatVisibilityCallback(val fragment: SaveMoneyFragment) : (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) {
        fragment.ivFloat.visibility = if (isVisible) View.GONE else View.VISIBLE
    }
}
