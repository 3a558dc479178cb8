/*
 * Shows a reward dialog built from a HomeCircleEntity and reports how the user left it through
 * resultCallback. setupView loads the artwork, fills the amount texts when redBag is present, and
 * wires three exits. The close icon reports a Cancel AdInfoM, the main button opens a reward video
 * ad and forwards its result, and the bottom link does one or the other depending on watchVideo.
 * Every exit dismisses the dialog first, then clears resultCallback after invoking it, so each
 * path delivers its result once.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ClickUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.HomeCircleEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api

class Sign7Dialog(
    context: Context,
    private var redBag: HomeCircleEntity?,
    private val scenario: String? = null,
    private val title: String = "签到 钻石超级加倍",
    private var watchVideo: Boolean = true
) : BaseDialog(context) {

    /**
     * Receives either a Cancel AdInfoM built here or whatever AdInfoM openRewardVideoAd passes to
     * its lambda; it is read at click time, so it must be set before the user taps.
     */
    var resultCallback: ((TDADUtils.AdInfoM) -> Unit)? = null

    override fun setupView() {
        baseView.findViewById<ImageView>(R.id.iv_wechat).loadNetworkImage(Api.Image.homeWechat)
        baseView.findViewById<TextView>(R.id.tv_reward_name).text = title
        baseView.findViewById<ImageView>(R.id.iv_top_bg).loadNetworkImage(Api.Image.dialog_top)
        baseView.findViewById<ImageView>(R.id.iv_diamond_left).loadNetworkImage(Api.Image.dialog_diamond_left)
        baseView.findViewById<ImageView>(R.id.iv_diamond_right).loadNetworkImage(Api.Image.dialog_diamond_right)
        baseView.findViewById<ImageView>(R.id.iv_red_bag).loadNetworkImage(Api.Image.dialog_red_bag)
        baseView.findViewById<ImageView>(R.id.iv_diamond).loadNetworkImage(Api.Image.dialog_diamond_big)
        baseView.findViewById<ImageView>(R.id.iv_btn_left_line).loadNetworkImage(Api.Image.dialog_btn_left_line)
        baseView.findViewById<ImageView>(R.id.iv_btn_right_line).loadNetworkImage(Api.Image.dialog_btn_right_line)
        baseView.findViewById<ImageView>(R.id.iv_btn_finger).loadNetworkImage(Api.Image.dialog_finger)
        baseView.findViewById<ImageView>(R.id.iv_top_close).run {
            loadNetworkImage(Api.Image.dialog_close_white)
            visibility = View.VISIBLE
            ClickUtils.applySingleDebouncing(this) {
                dismiss()
                resultCallback?.invoke(TDADUtils.AdInfoM(null, TDADUtils.ResultType.Cancel))
                resultCallback = null
            }
        }
        scaleAnimationView(baseView.findViewById<View>(R.id.cd_btn))
        // The dialog is gone before the ad opens; resultCallback fires only when openRewardVideoAd
        // calls its lambda, not on this click.
        baseView.findViewById<View>(R.id.cd_btn).setOnClickListener {
            dismiss()
            TDADUtils.openRewardVideoAd(scenario) {
                resultCallback?.invoke(it)
                resultCallback = null
            }
        }
        // With a null redBag the bottom link gets no click handler and the three amount texts keep
        // their layout values.
        redBag?.run bag@{
            baseView.findViewById<TextView>(R.id.tv_bottom).run {
                paint.flags = Paint.UNDERLINE_TEXT_FLAG
                // Inside the TextView's run block, this is the view, so the bag label is needed to
                // reach the entity's portionRed.
                text = "只领${this@bag.portionRed.price()}红包"
                ClickUtils.applySingleDebouncing(this) {
                    InitUtils.sendEvent("popup_zhuanquanquan_close")
                    dismiss()
                    // When watchVideo is false the link acts like the close icon and reports
                    // Cancel instead of opening an ad.
                    if (watchVideo) {
                        TDADUtils.openRewardVideoAd(scenario) {
                            resultCallback?.invoke(it)
                            resultCallback = null
                        }
                    } else {
                        resultCallback?.invoke(TDADUtils.AdInfoM(null, TDADUtils.ResultType.Cancel))
                        resultCallback = null
                    }
                }
            }
            baseView.findViewById<TextView>(R.id.tv_red_bag_money).text = "+${this.allRed.price()}"
            baseView.findViewById<TextView>(R.id.tv_diamond_money).text = "+${this.allDiamond.price()}"
            // Unlike the lines above, allRed is printed without price formatting, and a null
            // allDiamond prints as the word null.
            baseView.findViewById<TextView>(R.id.tv_rate).text = "${this.allDiamond?.toInt()}=${this.allRed}元"
        }
    }

    /**
     * Empty override: the back key does nothing, so the dialog closes only through its click
     * handlers.
     */
    override fun onBackPressed() {

    }

    override fun addLayout(): Int = R.layout.dialog_sign7


}
