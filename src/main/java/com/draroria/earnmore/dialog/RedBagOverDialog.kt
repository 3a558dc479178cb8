/*
 * Shows a closing red-bag dialog that has network-loaded images, a close icon and an action
 * button, plus a randomly chosen percentage line. Both taps are debounced, and each one dismisses
 * the dialog and reports through resultCallback (false for close, true for the button). Each open,
 * close and click also sends an analytics event.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.Api

class RedBagOverDialog(context: Context) : BaseDialog(context) {
    /**
     * Invoked with false after a close and true after a button tap, each time after dismiss.
     */
    var resultCallback: ((Boolean) -> Unit)? = null
    private lateinit var tvBtn: TextView

    override fun setupView() {
        // Event names come from the class name, so this one is redbagoverdialog_open.
        InitUtils.sendEvent("${javaClass.simpleName.lowercase()}_open")
        // Swallow clicks on the background
        baseView.setOnClickListener {}

        tvBtn = baseView.findViewById(R.id.tv_over_btn)

        val ivBg = baseView.findViewById<ImageView>(R.id.iv_over_bg)
        // The background, WeChat and close images all come from Api.Image URLs instead of local
        // resources.
        loadNetworkImage(ivBg, Api.Image.dialog_over_bg)

        val ivWeChat = baseView.findViewById<ImageView>(R.id.iv_over_wechat)
        loadNetworkImage(ivWeChat, Api.Image.dialog_over_wechat)


        val ivClose = baseView.findViewById<ImageView>(R.id.iv_over_close)
        loadNetworkImage(ivClose, Api.Image.dialog_close_circle)
        // Debouncing ignores quick repeated taps, so the dismiss and the callback run once for
        // each burst of taps.
        ClickUtils.applySingleDebouncing(ivClose) {
            dismiss()
            InitUtils.sendEvent("${javaClass.simpleName.lowercase()}_close")
            resultCallback?.invoke(false)
        }
        ClickUtils.applySingleDebouncing(tvBtn) {
            dismiss()
            resultCallback?.invoke(true)
            InitUtils.sendEvent("${javaClass.simpleName.lowercase()}_click")
        }

        val tvPercent: TextView = baseView.findViewById(R.id.tv_percent)
        // A random value from 0 to 1000, taken modulo 26, gives 0 to 25, so percent falls between
        // 65 and 90. For example, 1000 % 26 = 12, which gives 77.
        val percent = ((0..1000).random() % 26) + 65
        SpanUtils.with(tvPercent)
            .setFontSize(20, true)
            .setBold()
            .append("明天来，提现机会提升")
            .setForegroundColor(Color.parseColor("#ffffff"))
            .append("$percent%")
            .setForegroundColor(Color.parseColor("#FCDF43"))
            .create()

    }


    override fun addLayout(): Int {
        return R.layout.dialog_red_bag_over
    }
}
