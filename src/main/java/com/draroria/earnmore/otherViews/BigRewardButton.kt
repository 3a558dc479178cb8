/*
 * Inflates custom_big_reward_button directly into itself so the layout's views become its
 * children. Every constructor routes through initView, which ignores the attribute set and style
 * and adds no other behavior.
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.draroria.earnmore.R

class BigRewardButton : FrameLayout {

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
        View.inflate(context, R.layout.custom_big_reward_button, this)
    }
}
