package com.draroria.earnmore.tab.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.dp.IDPWidget
import com.draroria.earnmore.barrage.BarrageView
import com.draroria.earnmore.otherViews.RedBagView

/**
 * Screen-side contract the home presenter code works through, exposing the widgets it updates, a
 * Context and the screen's hidden state without tying it to a concrete view class.
 */
interface IHomeView {
    val diamondTagTextView: TextView
    val diamondTag: View
    val diamondView: RedBagView
    val redTagTextView: TextView
    val redTag: View
    val redBagView: RedBagView
    val boxTimeTextView: TextView
    val boxImageView: ImageView
    val boxView: View
    val sign7View: View
    val myContext: Context
    val barrageView: BarrageView
    /**
     * Nullable, so callers must cope with the widget being absent.
     */
    val iDPWidget: IDPWidget?
    val hidden: Boolean
    /**
     * Shows or hides the finger hint according to value.
     */
    fun showFinger(value: Boolean)
}
