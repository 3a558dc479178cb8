/*
 * Formats prices and sale counts as short strings, shows centered dark toasts, loads image URLs
 * through Glide and rescales sizes with AutoSize; each extension form has a @JvmName
 * plain-function twin that delegates to it.
 */
package com.brararel.savemoney.utils

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.brararel.kwnet.toUrl
import me.jessyan.autosize.utils.AutoSizeUtils

fun smPrice(value: Double?, limit: Int = 2): String {
    // Null and zero both return "0" before any formatting happens.
    if ((value ?: 0.0) == 0.0) {
        return "0"
    }
    val unitFormat = "%." + limit + "f"
    var unit = unitFormat.format(value ?: 0.0)
    // Trailing zeros and then the point are trimmed only when the formatted text has a ".";
    // "10.00" becomes "10.0", then "10.", then "10", and the inner check then breaks the loop, so
    // the zero of 10 stays.
    if (unit.contains(".")) {
        while (unit.last().toString() == "0" || unit.last().toString() == ".") {
            if (unit.contains(".")) {
                val length = unit.length
                unit = unit.removeRange(length - 1, length)
            } else {
                break
            }
        }
    }
    return unit
}

fun smPrice(value: String?, limit: Int = 2): String {
    // Null or unparseable text returns "0" directly.
    val unitPrice = if (value?.toDoubleOrNull() != null) {
        value.toDouble()
    } else {
        return "0"
    }
    return smPrice(unitPrice, limit)
}

@JvmName("smPriceOf")
fun Double?.smPrice(limit: Int = 2): String = smPrice(this, limit)

@JvmName("smPriceOfText")
fun String?.smPrice(limit: Int = 2): String = smPrice(this, limit)

fun smShowToast(text: CharSequence?) {
    ToastUtils.getDefaultMaker().setMode("dark").setGravity(Gravity.CENTER, 0, 0).show(text)
}

fun ImageView.loadNetworkImageSM(imageUrl: String?) {
    // A null URL loads nothing and leaves the view as it is.
    imageUrl?.let { imageUrl ->
        Glide.with(context).load(imageUrl.toUrl()).into(this)
    }
}

@JvmName("loadNetworkImageSMOf")
fun loadNetworkImageSM(view: ImageView, imageUrl: String?) = view.loadNetworkImageSM(imageUrl)

fun Int.px2pxAutoSM(context: Context): Int {
    // Converts px to dp with SizeUtils, then back to px with AutoSizeUtils.
    return AutoSizeUtils.dp2px(context, SizeUtils.px2dp(this.toFloat()).toFloat())
}

fun Int.dp2pxAutoSM(context: Context): Int {
    return AutoSizeUtils.dp2px(context, this.toFloat())
}

@JvmName("dp2pxAutoSMOf")
fun dp2pxAutoSM(value: Int, context: Context): Int = value.dp2pxAutoSM(context)

//多少万w+    1500是1.5k+
fun sale(count: Int?): String {
    // Bounds are strict: 15000 gives "1.5w+", 10000 gives 10.0, formatted as "10k+", and 1000
    // stays "1000".
    return when {
        count == null -> "0"
        count > 10000 -> smPrice(count / 10000.0, 1) + "w+"
        count > 1000 -> smPrice(count / 1000.0, 1) + "k+"
        else -> "$count"
    }
}

/**
 * 如果是则返回    否则
 */
fun <T> Boolean.optSM(a: T, b: T): T {
    return if (this) {
        a
    } else {
        b
    }
}

@JvmName("optSMOf")
fun <T> optSM(condition: Boolean, a: T, b: T): T = condition.optSM(a, b)
