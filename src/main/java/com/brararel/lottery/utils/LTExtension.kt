/*
 * Formatting and UI helpers: number-to-text conversion without trailing zeros, a centered dark
 * toast, and Glide image loading.
 */
package com.brararel.lottery.utils

import android.view.Gravity
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.brararel.kwnet.toUrl

fun ltPrice(value: Double?, limit: Int = 2): String {
    // A null or zero value returns "0" before any formatting.
    if (value ?: 0.0 == 0.0) {
        return "0"
    }
    var f = String.format("%.${limit}f", value ?: 0.0)
    if (f.contains(".")) {
        // Strip trailing zeros and a dangling decimal point
        while ((f.last().toString() == "0" || f.last().toString() == ".") && f.contains(".")) {
            f = f.removeRange(f.length - 1, f.length)
        }
        return f
    } else {
        return f
    }
}

fun ltPrice(value: String?, limit: Int = 2): String {
    if (value == null) return "0"
    // Text that is not a number becomes null here, so it also returns "0".
    val luckyValue = value.toDoubleOrNull()
    return ltPrice(luckyValue, limit)
}
fun ltShowToast(text: CharSequence) {
    ToastUtils.getDefaultMaker()
        .setMode("dark")
        .setGravity(Gravity.CENTER, 0, 0)
        .show(text)
}
fun ImageView.loadNetworkImageLT(imageUrl: String?) {
    // A null URL leaves the view unchanged.
    imageUrl ?: return
    Glide.with(context).load(imageUrl.toUrl()).into(this)
}

inline fun Int?.ltSale(): String{
    this ?: return "0"
    // For example, 12345 becomes 1.2345 and is shown as "1.2万", while 9999 stays as "9999".
    return if (this >= 10000) {
        "${ltPrice(this / 10000.0, 1)}万"
    } else {
        "$this"
    }
}

inline fun <T> Boolean.optLT(t: T, f: T): T {
    return if (this) t else f
}
