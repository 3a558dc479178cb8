/*
 * Shows a one-button dialog with a red-bag amount and reports its dismissal through a no-argument
 * callback. setupView logs an open event and loads the artwork. It then routes both the close icon
 * and the main button to the same result, which differ only in the event they log. Each clears the
 * callback after use so it runs once.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ClickUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.HomeCircleEntity
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api

class Sign7ForecastDialog(
    context: Context,
    private var redBag: HomeCircleEntity?
) : BaseDialog(context) {

    /**
     * Invoked with no data, so the caller cannot tell whether the user closed the dialog or tapped
     * the button.
     */
    var resultCallback: (() -> Unit)? = null

    override fun setupView() {
        InitUtils.sendEvent("tomorrow_sign_open")
        baseView.findViewById<ImageView>(R.id.iv_top_bg).loadNetworkImage(Api.Image.dialog_new_top_bg)
        baseView.findViewById<ImageView>(R.id.iv_bg).loadNetworkImage(Api.Image.dialog_new_bg)
        baseView.findViewById<ImageView>(R.id.iv_left).loadNetworkImage(Api.Image.dialog_new_left_line)
        baseView.findViewById<ImageView>(R.id.iv_right).loadNetworkImage(Api.Image.dialog_new_right_line)
        baseView.findViewById<ImageView>(R.id.iv_top_close).run {
            loadNetworkImage(Api.Image.dialog_close_white)
            visibility = View.VISIBLE
            ClickUtils.applySingleDebouncing(this) {
                dismiss()
                InitUtils.sendEvent("tomorrow_sign_close")
                resultCallback?.invoke()
                resultCallback = null
            }
        }
        scaleAnimationView(baseView.findViewById<View>(R.id.cd_btn))
        ClickUtils.applySingleDebouncing(baseView.findViewById<View>(R.id.cd_btn)) {
            InitUtils.sendEvent("tomorrow_sign_click")
            dismiss()
            resultCallback?.invoke()
            resultCallback = null
        }
        // Without redBag the amount text keeps its layout value; with it, allRed is formatted by
        // price and followed by the 元 character.
        redBag?.run {
            baseView.findViewById<TextView>(R.id.tv_red_bag_money).text = "${this.allRed.price()}元"
        }
    }

    /**
     * Empty override, so the back key cannot close the dialog.
     */
    override fun onBackPressed() {

    }

    override fun addLayout(): Int = R.layout.dialog_sign7_forecast


}
