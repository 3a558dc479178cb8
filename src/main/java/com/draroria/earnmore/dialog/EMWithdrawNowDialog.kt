/*
 * Shows a withdraw prompt with the amount in large red text. The main button and the close icon
 * each send an event, record in `isClick` which of them was used, then dismiss. The overridden
 * `dismiss` then hands `isClick` to the callback. So a dismissal from another path passes whatever
 * value was last recorded, false by default.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.utils.InitUtils.sendEvent
import com.draroria.earnmore.utils.price

class EMWithdrawNowDialog(context: Context,private val money:Double?) : BaseDialog(context) {
    private lateinit var tvMoney: TextView
    private lateinit var rlButton:RelativeLayout
    private lateinit var ivClose:ImageView

    /**
     * Starts false and is set only by the two buttons; `dismiss` reads it.
     */
    private var isClick:Boolean = false

    /**
     * Event prefix; the `_open`, `_click` and `_close` suffixes are added to it.
     */
    private var eventName:String = "dialog_withdraw_now_global"

    var callback: ((closeGuide:Boolean) -> Unit)? = null

    override fun setupView() {
        "${eventName}_open".sendEvent()
        tvMoney = findViewById(R.id.tv_money)
        rlButton = findViewById(R.id.rl_btn)
        ivClose = findViewById(R.id.iv_close)

        rlButton.scaleSmallAnimationView()

        // The `price` text and the unit get their own spans: the amount at size 100, bold, and the
        // unit at size 50, both red.
        SpanUtils.with(tvMoney)
            .append(money.price())
            .setBold()
            .setFontSize(100,true)
            .setForegroundColor(Color.parseColor("#F03434"))
            .append("元")
            .setFontSize(50,true)
            .setForegroundColor(Color.parseColor("#F03434"))
            .create()

        rlButton.setOnClickListener {
            "${eventName}_click".sendEvent()
            isClick = true
            dismiss()
        }

        ivClose.setOnClickListener {
            "${eventName}_close".sendEvent()
            isClick = false
            dismiss()
        }
    }

    /**
     * The callback runs after the base dismissal, so the listener sees the dialog already closing.
     */
    override fun dismiss() {
        super.dismiss()
        callback?.invoke(isClick)
    }

    override fun addLayout(): Int {
        return R.layout.dialog_em_withdraw_now
    }
}
