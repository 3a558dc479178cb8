/*
 * Grid layout manager that forces auto-measure on, so RecyclerView can size wrap-content lists
 * through it.
 */
package com.brararel.savemoney

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

private class AutoMeasureGridLayoutManager constructor(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }
}
