/*
 * Shows a reward prompt whose artwork is loaded from remote image addresses, and reports one
 * outcome through resultCallback. The close icon dismisses at once and reports a ResultType.Only
 * result with no ad info. The main button first opens a rewarded video and dismisses only when the
 * ad reports back, forwarding that result unchanged. Each path clears resultCallback after calling
 * it, so a later path finds it null and cannot report a second outcome.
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
import com.brararel.kwnet.Api

class HighRewardDialog(context: Context, private val scenario: String? = null) : BaseDialog(context) {

    /**
     * Read when a button is tapped, not when the view is set up, so it must be assigned before the
     * user can tap either button.
     */
    var resultCallback: ((callbackEntity: TDADUtils.AdInfoM) -> Unit)? = null
    private var umentEvent = "high_reward_doalog"

    override fun setupView() {
        InitUtils.sendEvent("${umentEvent}_open")
        // An empty listener makes the root clickable, so taps outside the buttons are consumed and
        // do nothing.
        baseView.setOnClickListener { }

        baseView.findViewById<TextView>(R.id.tv_reward_name).text = "送你明日必提现机会"

        val iv_top_bg = baseView.findViewById<ImageView>(R.id.iv_top_bg)
        iv_top_bg.loadNetworkImage(Api.Image.dialog_new_top)

        val iv_top_other_left = baseView.findViewById<ImageView>(R.id.iv_top_other_left)
        iv_top_other_left.loadNetworkImage(Api.Image.dialog_new_top_other)

        val iv_top_other_right = baseView.findViewById<ImageView>(R.id.iv_top_other_right)
        iv_top_other_right.loadNetworkImage(Api.Image.dialog_new_top_other)

        val iv_top_title_bg = baseView.findViewById<ImageView>(R.id.iv_top_title_bg)
        iv_top_title_bg.loadNetworkImage(Api.Image.dialog_title_bg)

        val iv_finger = baseView.findViewById<ImageView>(R.id.iv_finger)
        iv_finger.loadNetworkImage(Api.Image.dialog_finger)

        val iv_btn_bg = baseView.findViewById<ImageView>(R.id.iv_btn_bg)
        iv_btn_bg.loadNetworkImage(Api.Image.dialog_btn_bg)

        val iv_message = baseView.findViewById<ImageView>(R.id.iv_message)
        iv_message.loadNetworkImage(Api.Image.dialog_high_reward_message)

        val iv_top_close = baseView.findViewById<ImageView>(R.id.iv_top_close)
        iv_top_close.loadNetworkImage(Api.Image.dialog_close_white)
        // Debounced so that rapid repeat taps run the close steps only once.
        ClickUtils.applySingleDebouncing(iv_top_close) {
            dismiss()
            InitUtils.sendEvent("${umentEvent}_close")
            resultCallback?.invoke(TDADUtils.AdInfoM(null, TDADUtils.ResultType.Only))
            resultCallback = null
        }

        baseView.findViewById<View>(R.id.rl_cv_btn).scaleAnimationView()
        // Not debounced: each tap sends the click event and requests an ad, and the dialog stays
        // open until the ad calls back.
        baseView.findViewById<View>(R.id.rl_cv_btn).setOnClickListener {
            InitUtils.sendEvent("${umentEvent}_click")
            TDADUtils.openRewardVideoAd(scenario) {
                dismiss()
                resultCallback?.invoke(it)
                resultCallback = null
            }
        }
    }

    override fun addLayout(): Int {
        return R.layout.dialog_high_reward
    }

    /**
     * The empty body keeps the back key from closing the dialog, so only the two buttons can end
     * it.
     */
    override fun onBackPressed() {
    }
}
