/*
 * Offers a three-way choice after a question, showing the red-bag and diamond amounts from song,
 * each formatted with price(). Closing reports ResultType.Cancel, and the bottom text reports
 * ResultType.Only. The main button runs a rewarded video and forwards its result. The first two
 * choices dismiss at once, and the ad choice dismisses only when the ad returns. Each path clears
 * resultCallback after use, so the caller hears a single outcome.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.QuestionEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.price

class LinkCorrectDialog(
    context: Context,
    private val song: QuestionEntity?,
) : BaseDialog(context) {

    private var umentEvent = "popup_liandui"

    var resultCallback: ((callbackEntity: TDADUtils.AdInfoM) -> Unit)? = null

    override fun setupView() {
        InitUtils.sendEvent("${umentEvent}_open")
        baseView.setOnClickListener { }

        val iv_top_close = baseView.findViewById<View>(R.id.iv_top_close)
        ClickUtils.applySingleDebouncing(iv_top_close) {
            InitUtils.sendEvent("${umentEvent}_close")
            dismiss()
            resultCallback?.invoke(TDADUtils.AdInfoM(null, TDADUtils.ResultType.Cancel))
            resultCallback = null
        }

        baseView.findViewById<View>(R.id.rl_cv_btn).scaleAnimationView()
        baseView.findViewById<View>(R.id.rl_cv_btn).setOnClickListener {
            InitUtils.sendEvent("${umentEvent}_click")
            // Read at tap time from MyUser.adConfig. It is null when the config or its continuous
            // entry is missing, and it is passed on unchanged.
            val scene = MyUser.adConfig?.scene?.continuous
            TDADUtils.openRewardVideoAd(scene) {
                dismiss()
                resultCallback?.invoke(it)
                resultCallback = null
            }
        }

        val tv_bottom = baseView.findViewById<TextView>(R.id.tv_bottom)
        // The bottom option shows continuousPortionRedAmount, a different field from the
        // continuousRedAmount shown at the top.
        tv_bottom.text = "只领${(song?.continuousPortionRedAmount).price()}红包"
        tv_bottom.setOnClickListener {
            InitUtils.sendEvent("${umentEvent}_only")
            dismiss()
            resultCallback?.invoke(TDADUtils.AdInfoM(null, TDADUtils.ResultType.Only))
            resultCallback = null
        }

        baseView.findViewById<TextView>(R.id.tv_red_bag_money).text = "+${(song?.continuousRedAmount).price()}"
        baseView.findViewById<TextView>(R.id.tv_diamond_money).text = "+${(song?.continuousDiamond).price()}"
    }

    override fun addLayout(): Int {
        return R.layout.dialog_link_correct
    }

    /**
     * Empty, so the back key cannot close the dialog.
     */
    override fun onBackPressed() {
    }
}
