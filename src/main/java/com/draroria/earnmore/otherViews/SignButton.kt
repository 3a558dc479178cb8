/*
 * Builds its only child in init: a bold white 签到 TextView on an orange rounded GradientDrawable,
 * sized to its text and centred in the frame.
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils

/**
 * The quiz page's sign-in entry: an orange "签到" badge; the page sets its click and visibility.
 */
class SignButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val padding = SizeUtils.dp2px(6f)
        addView(TextView(context).apply {
            text = "签到"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            textSize = 14f
            typeface = Typeface.DEFAULT_BOLD
            // dp2px(6f) is converted once; the sides take twice the vertical padding, giving 12 dp
            // left and right and 6 dp above and below.
            setPadding(padding * 2, padding, padding * 2, padding)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#FF8A00"))
                cornerRadius = SizeUtils.dp2px(16f).toFloat()
            }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
