// Stand-in for the AndroidAutoSize screen-adaptation library (not served here): dp to px from the
// display density.
package me.jessyan.autosize.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

object AutoSizeUtils {
    @JvmStatic
    fun dp2px(context: Context?, value: Float): Int {
        // A null context falls back to system display metrics here, unlike the library, which
        // throws.
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics) + 0.5f).toInt()
    }

    @JvmStatic
    fun dp2px(context: Context?, value: Int): Int = dp2px(context, value.toFloat())
}
