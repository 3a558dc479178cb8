/*
 * Shows the sign-in reward amount and reports one outcome through resultCallback. Closing
 * dismisses at once and reports ResultType.Only with no ad info. The main button runs a rewarded
 * video for scene and dismisses only when the ad returns, passing its result on. Events go out two
 * ways: InitUtils.sendEvent with the home_sign_result_dialog prefix for open and click, and
 * sendEvent(EventType) for open, close and click. Each path clears resultCallback after use, so at
 * most one outcome is reported.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api

class HomeSignResultDialog(
    context: Context,
    private val scene: String?,
    private val diamond: Double?
) : BaseDialog(context) {

    private var umentEvent = "home_sign_result_dialog"
    var resultCallback: ((callbackEntity: TDADUtils.AdInfoM) -> Unit)? = null

    override fun setupView() {
        InitUtils.sendEvent("${umentEvent}_open")
        baseView.setOnClickListener { }
        sendEvent(EventType.Open)

        val iv_top_bg = baseView.findViewById<ImageView>(R.id.iv_top_bg)
        iv_top_bg.loadNetworkImage(Api.Image.dialog_sign_result_top_bg)

        val iv_wechat = baseView.findViewById<ImageView>(R.id.iv_wechat)
        iv_wechat.loadNetworkImage(Api.Image.dialog_wechat_green)

        val iv_diamond = baseView.findViewById<ImageView>(R.id.iv_diamond)
        iv_diamond.loadNetworkImage(Api.Image.dialog_diamond_big)

        val iv_btn_bg = baseView.findViewById<ImageView>(R.id.iv_btn_bg)
        iv_btn_bg.loadNetworkImage(Api.Image.dialog_sign_new_btn_bg)

        val iv_top_close = baseView.findViewById<ImageView>(R.id.iv_top_close)
        iv_top_close.loadNetworkImage(Api.Image.dialog_close_white)
        ClickUtils.applySingleDebouncing(iv_top_close) {
            dismiss()
            sendEvent(EventType.Close)
            resultCallback?.invoke(TDADUtils.AdInfoM(null, TDADUtils.ResultType.Only))
            resultCallback = null
        }

        baseView.findViewById<View>(R.id.rl_cv_btn).setOnClickListener {
            InitUtils.sendEvent("${umentEvent}_click")
            // EventType.Click is sent only after the ad returns a result, while the prefixed click
            // event is sent on the tap itself.
            TDADUtils.openRewardVideoAd(scene) {
                dismiss()
                sendEvent(EventType.Click)
                resultCallback?.invoke(it)
                resultCallback = null
            }
        }

        baseView.findViewById<View>(R.id.rl_cv_btn).scaleSmallAnimationView()

        // price() is called on the nullable diamond, so a null amount reaches that extension
        // instead of failing here, and the text always starts with a plus sign.
        baseView.findViewById<TextView>(R.id.tv_diamond_money).text = "+${diamond.price()}"
    }

    override fun addLayout(): Int {
        return R.layout.dialog_home_sign_result
    }

    /**
     * Empty, so the back key does nothing and the dialog ends only through its buttons.
     */
    override fun onBackPressed() {
    }
}
