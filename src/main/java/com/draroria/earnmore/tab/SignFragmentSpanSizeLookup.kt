/*
 * Makes the item at position 6 span two grid columns; every other item takes one.
 */
package com.draroria.earnmore.tab

import androidx.recyclerview.widget.GridLayoutManager

class SignFragmentSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (position == 6) {
            2
        } else {
            1
        }
    }
}
