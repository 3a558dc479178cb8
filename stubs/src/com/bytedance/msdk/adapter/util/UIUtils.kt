// Stand-in for the GroMore mediation SDK's UI helper: dp and sp to px from the display metrics.
package com.bytedance.msdk.adapter.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

object UIUtils {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = toPx(context, TypedValue.COMPLEX_UNIT_DIP, dp)

    @JvmStatic
    fun sp2px(context: Context?, sp: Float): Int = toPx(context, TypedValue.COMPLEX_UNIT_SP, sp)

    private fun toPx(context: Context?, unit: Int, value: Float): Int {
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        val px = TypedValue.applyDimension(unit, value, metrics)
        return (if (px >= 0) px + 0.5f else px - 0.5f).toInt()
    }
}
