/*
 * Shows the reward from a spin as a red-bag total and a diamond total, and reports the claim
 * outcome to resultCallback. setupView picks an analytics prefix from alertType, logs the open
 * event and loads the network images. It then wires three tap targets: the close icon, the main
 * button and the underlined "只领…红包" text. Each target either plays a reward video through
 * TDADUtils or claims directly, then dismisses. It hands resultCallback an AdInfoM and clears the
 * callback so it fires once.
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

class CircleAwardDialog(
    context: Context,
    private var redBag: HomeCircleEntity?,
    private val scenario: String? = null,
    private val title: String = "转圈奖励",
    private var watchVideo: Boolean = false,
    private val alertType: Int =0
) : BaseDialog(context) {

    /**
     * Replaced from alertType in setupView before any event is sent. "_open", "_click" or "_close"
     * is then appended to it for each action.
     */
    private var umentEvent = "popup_zhuanquanquan"

    /**
     * Back presses are ignored, so the dialog closes only through one of the tap paths in
     * setupView.
     */
    override fun onBackPressed() {

    }

    override fun addLayout(): Int {
        return R.layout.dialog_circle_award
    }

    /**
     * Each path that invokes this sets it back to null afterwards. A second result in the same
     * instance therefore calls nothing unless a new callback is assigned.
     */
    var resultCallback: ((TDADUtils.AdInfoM) -> Unit)? = null
    override fun setupView() {
        // alertType is used as an index from 0 to 3. Any other value throws
        // IndexOutOfBoundsException here, before the open event is logged.
        umentEvent=listOf<String>("popup_zhuanquanquan","popup_zhuanquanquan_short_video","popup_zhibo_zhuanquanquan","popup_zhibo_content_zhuanquanquan_open")[alertType]
        InitUtils.sendEvent(umentEvent+"_open")

        // Swallow clicks on the dialog body
        baseView.setOnClickListener { }

        baseView.findViewById<TextView>(R.id.tv_reward_name).text = title
        baseView.findViewById<ImageView>(R.id.iv_top_bg).loadNetworkImage(Api.Image.dialog_new_top)
        baseView.findViewById<ImageView>(R.id.iv_top_other_left).loadNetworkImage(Api.Image.dialog_new_top_other)
        baseView.findViewById<ImageView>(R.id.iv_top_other_right).loadNetworkImage(Api.Image.dialog_new_top_other)

        baseView.findViewById<ImageView>(R.id.iv_top_title_bg).loadNetworkImage(Api.Image.dialog_title_bg)
        baseView.findViewById<ImageView>(R.id.iv_red_bag).loadNetworkImage(Api.Image.dialog_red_bag)
        baseView.findViewById<ImageView>(R.id.iv_diamond).loadNetworkImage(Api.Image.dialog_diamond_big)
        baseView.findViewById<ImageView>(R.id.iv_finger).loadNetworkImage(Api.Image.dialog_finger)
        baseView.findViewById<ImageView>(R.id.iv_btn_bg).loadNetworkImage(Api.Image.dialog_btn_bg)

        //点击关闭后拿去红包
        ClickUtils.applySingleDebouncing(baseView.findViewById<ImageView>(R.id.iv_top_close).apply {
            loadNetworkImage(Api.Image.dialog_close_white)
        }) {

            // When redBag is null, the close icon does nothing. Because back presses are also
            // ignored, the main video button is then the only way out.
            if (redBag != null) {
                if (watchVideo) {
                    // dismiss and resultCallback run only when openRewardVideoAd calls back with
                    // its AdInfoM.
                    TDADUtils.openRewardVideoAd(scenario) {
                        dismiss()
                        resultCallback?.invoke(it)
                        resultCallback = null
                    }
                } else {
                    dismiss()
                    // A plain claim hands the caller an AdInfoM with null ad data and
                    // ResultType.Only.
                    resultCallback?.invoke(TDADUtils.AdInfoM(null, TDADUtils.ResultType.Only))
                    resultCallback = null
                }
            }
        }

        scaleAnimationView(baseView.findViewById(R.id.rl_cv_btn))
        // Always plays the reward video, whatever watchVideo and redBag hold. This is the only
        // path that logs the "_click" event.
        baseView.findViewById<View>(R.id.rl_cv_btn).setOnClickListener {
            InitUtils.sendEvent(umentEvent+"_click")
            TDADUtils.openRewardVideoAd(scenario) {
                dismiss()
                resultCallback?.invoke(it)
                resultCallback = null
            }

        }

        // 将红包和分成钻石数量显示到页面上
        if (redBag != null) {
            // Offers only the portionRed amount. Its tap repeats the close-icon logic but first
            // logs the "_close" event.
            baseView.findViewById<TextView>(R.id.tv_bottom).apply {
                paint.flags = Paint.UNDERLINE_TEXT_FLAG
                text = "只领${redBag!!.portionRed.price()}红包"
                ClickUtils.applySingleDebouncing(this) {
                    InitUtils.sendEvent(umentEvent+"_close")
                    if (watchVideo) {
                        TDADUtils.openRewardVideoAd(scenario) {
                            dismiss()
                            resultCallback?.invoke(it)
                            resultCallback = null
                        }
                    } else {
                        dismiss()
                        resultCallback?.invoke(TDADUtils.AdInfoM(null, TDADUtils.ResultType.Only))
                        resultCallback = null
                    }
                }
            }
            baseView.findViewById<TextView>(R.id.tv_red_bag_money).apply {
                // redBag is private and is not reassigned in this class. The null check above
                // therefore still holds for these !! reads.
                text = "+" + redBag!!.allRed.price()
            }
            baseView.findViewById<TextView>(R.id.tv_diamond_money).apply {
                text = "+" + redBag!!.allDiamond.price()
            }
        }
    }

}
