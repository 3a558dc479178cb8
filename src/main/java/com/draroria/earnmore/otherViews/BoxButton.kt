/*
 * Shows a time string inside a box-button layout, and text is the only way to change it.
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.draroria.earnmore.R

class BoxButton : FrameLayout {

    var text: String? = null
    set(value) {
        field = value
        // The safe call keeps the setter from failing while tvTime is null.
        tvTime?.text = text
    }
    private var tvTime: TextView? = null

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        initView(context, attr, 0)
    }

    constructor(context: Context, attr: AttributeSet?, defS: Int) : super(
        context,
        attr,
        defS
    ) {
        initView(context, attr, defS)
    }

    private fun initView(context: Context, attr: AttributeSet?, defS: Int) {
        View.inflate(context, R.layout.custom_box_button, this)
        tvTime = findViewById(R.id.tv_box_time)
        // "00:00" is shown until text is set, because text is still null while the constructor
        // runs.
        tvTime?.text = text ?: "00:00"
    }
}
