// Stand-in for the 7moor customer-service SDK's item spacing (not served here): space at each item's sides and below it.
package com.m7.imkfsdk.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontal, 0, horizontal, vertical)
    }
}
