/*
 * Shows a coupon popup, filling the layout's image views from network URLs and sending analytics
 * events when it opens, closes or its main button is pressed. The `from` value picks the button's
 * label and what happens on a tap. For "H5" the callback gets true. For "H5Last" it gets false.
 * For any other value it gets false and the reward web page then opens. Every path calls the
 * callback before `dismiss`, and the back key is ignored, so only the close icon or the main
 * button ends the dialog.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.utils.InitUtils.sendEvent
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.Api

class CouponsDialog(
    context: Context,
    private var from: String = "H5",
) : BaseDialog(context) {

    /**
     * Gets true only from the main button when `from` is "H5", and false from the close icon or
     * the other button cases; if it is null, nobody is told.
     */
    var callback: ((Boolean) -> Unit)? = null

    override fun setupView() {
        "popup_coupons_open".sendEvent()

        // An empty listener makes the root view clickable, so taps on the dialog body are consumed
        // here rather than passed to views behind it.
        baseView.setOnClickListener { }

        baseView.findViewById<ImageView>(R.id.iv_top_bg).loadNetworkImage(Api.Image.dialog_new_top_bg)
        baseView.findViewById<ImageView>(R.id.iv_bg).loadNetworkImage(Api.Image.dialog_new_bg)
        baseView.findViewById<ImageView>(R.id.iv_left).loadNetworkImage(Api.Image.dialog_new_left_line)
        baseView.findViewById<ImageView>(R.id.iv_right).loadNetworkImage(Api.Image.dialog_new_right_line)

        baseView.findViewById<ImageView>(R.id.iv_top_close).apply {
            loadNetworkImage(Api.Image.dialog_close_white)
            setOnClickListener {
                "popup_coupons_close".sendEvent()
                callback?.invoke(false)
                dismiss()
            }
        }

        baseView.findViewById<View>(R.id.cd_btn).scaleAnimationView()
        // The match is on exact strings, so any other value, including an empty one, falls through
        // to the web-page branch.
        if (from == "H5"){
            baseView.findViewById<TextView>(R.id.tv_btn).text = "继续获取"
            baseView.findViewById<View>(R.id.cd_btn).setOnClickListener {
                "popup_coupons_click".sendEvent()
                callback?.invoke(true)
                dismiss()
            }
        }else if (from == "H5Last") {
            baseView.findViewById<TextView>(R.id.tv_btn).text = "我知道了"
            baseView.findViewById<View>(R.id.cd_btn).setOnClickListener {
                "popup_coupons_click".sendEvent()
                callback?.invoke(false)
                dismiss()
            }
        }
        else {
            baseView.findViewById<TextView>(R.id.tv_btn).text = "查看详情"
            // Single debouncing drops rapid repeat taps, so one burst of taps opens the web page
            // only once.
            ClickUtils.applySingleDebouncing(baseView.findViewById<View>(R.id.cd_btn)) {
                "popup_coupons_click".sendEvent()
                callback?.invoke(false)
                dismiss()
                // The page is started after `dismiss`, using the dialog's own context.
                FlutterMainActivity.startWeb(context, "瓜分奖池", Api.H5.reward)
            }
        }
    }

    override fun addLayout(): Int {
        return R.layout.dialog_coupons
    }

    /**
     * Left empty so the back key does nothing.
     */
    override fun onBackPressed() {
    }
}
