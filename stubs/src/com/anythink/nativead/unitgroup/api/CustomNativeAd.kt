// Stand-in for the TopOn (AnyThink) ad SDK's native ad content: a plain grey media view with a title, text and button label, and no images.
package com.anythink.nativead.unitgroup.api

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

class CustomNativeAd(private val context: Context) {
    val isNativeExpress: Boolean = false
    val adIconView: View? = null
    val iconImageUrl: String? = null
    val adChoiceIconUrl: String? = null
    val mainImageUrl: String? = null
    /**
     * The same texts for every ad, where the SDK gives each ad its own.
     */
    val title: String? = "Ad"
    val descriptionText: String? = "Sponsored"
    val callToActionText: String? = "Open"
    val adFrom: String? = null

    /** A grey box marked "AD"; the arguments (container, width) are not needed. */
    fun getAdMediaView(vararg args: Any?): View = TextView(context).apply {
        text = "AD"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.GRAY)
        setPadding(0, 120, 0, 120)
    }
}
