/*
 * Shows a reward popup for either a daily task or a clock-in record and reports the user's choice
 * through allCallback. Each constructor stores either the task or the sign, and setupView fills
 * the reward amounts and sends the matching analytics events for whichever one is non-null. The
 * main button always plays a rewarded video through TDADUtils. The underlined bottom text claims
 * only the partial reward and plays a video only when needWatchVideo is set. Both click handlers
 * read allCallback and needWatchVideo when tapped, so the caller must assign them first.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.SignEntity
import com.draroria.earnmore.entity.TaskEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api

class TaskAwardDialog : BaseDialog {
    /**
     * Set only by the task constructor; it stays null when the dialog is built for a clock-in.
     */
    private var task: TaskEntity.DayTask? = null
    private val scenario: String?
    private val title: String
    /**
     * Called once with the ad result, or with a result that carries no ad info, then set to null
     * so it cannot fire a second time.
     */
    var allCallback: ((TDADUtils.AdInfoM) -> Unit)? = null
    /**
     * Read at click time, so setting it after the dialog is shown still changes what the bottom
     * text does.
     */
    var needWatchVideo = false

    constructor(
        context: Context,
        task: TaskEntity.DayTask?,
        scenario: String? = null,
        title: String = "任务奖励",
    ) : super(context) {
        this.task = task
        this.scenario = scenario
        this.title = title
    }

    /**
     * 签到实体
     */
    private var sign: SignEntity.ClockIn? = null

    /**
     * The sign property initializer runs before this body, so the assignment here is kept.
     */
    constructor(
        context: Context,
        sign: SignEntity.ClockIn?,
        scenario: String? = null,
        title: String = "打卡奖励",
    ) : super(context) {
        this.sign = sign
        this.scenario = scenario
        this.title = title
    }

    override fun addLayout(): Int = R.layout.dialog_task_award

    /**
     * The task and sign branches write the same views. With these constructors only one of them is
     * set, so only one branch fills them.
     */
    override fun setupView() {

        baseView.findViewById<TextView>(R.id.tv_reward_name).text = title

        baseView.findViewById<ImageView>(R.id.iv_top_bg).loadNetworkImage(Api.Image.dialog_top)
        baseView.findViewById<ImageView>(R.id.iv_diamond_left).loadNetworkImage(Api.Image.dialog_diamond_left)
        baseView.findViewById<ImageView>(R.id.iv_diamond_right).loadNetworkImage(Api.Image.dialog_diamond_right)
        baseView.findViewById<ImageView>(R.id.iv_red_bag).loadNetworkImage(Api.Image.dialog_red_bag)
        baseView.findViewById<ImageView>(R.id.iv_diamond).loadNetworkImage(Api.Image.dialog_diamond_big)
        baseView.findViewById<ImageView>(R.id.iv_btn_left_line).loadNetworkImage(Api.Image.dialog_btn_left_line)
        baseView.findViewById<ImageView>(R.id.iv_btn_right_line).loadNetworkImage(Api.Image.dialog_btn_right_line)
        baseView.findViewById<ImageView>(R.id.iv_btn_finger).loadNetworkImage(Api.Image.dialog_finger)
        baseView.findViewById<ImageView>(R.id.iv_top_close).apply {
            loadNetworkImage(Api.Image.dialog_close_white)

            // Closing dismisses without calling allCallback, so the caller gets no result on this
            // path.
            setOnClickListener {
                dismiss()
                if (task != null) {
                    InitUtils.sendEvent("popup_renwu_close")
                }
                if (sign != null) {
                    InitUtils.sendEvent("popup_daka_close")
                }
            }
        }

        scaleAnimationView(baseView.findViewById<View>(R.id.cd_btn))
        // Unlike the bottom text, this path dismisses only inside the ad callback, so the dialog
        // stays open until the video reports back.
        baseView.findViewById<View>(R.id.cd_btn).setOnClickListener {
            if (task != null) {
                InitUtils.sendEvent("popup_renwu_click")
            }
            if (sign != null) {
                InitUtils.sendEvent("popup_daka_click")
            }
            // 直接看视频领取
            TDADUtils.openRewardVideoAd(scenario) { adInfo ->
                dismiss()
                allCallback?.invoke(adInfo)
                allCallback = null
            }
        }
        task?.let { task ->
            InitUtils.sendEvent("popup_renwu_open")

            baseView.findViewById<TextView>(R.id.tv_red_bag_money).text = task.allReward.price()
            baseView.findViewById<TextView>(R.id.tv_bottom).apply {
                // Assigning the flags replaces every existing paint flag with underline alone.
                paint.flags = Paint.UNDERLINE_TEXT_FLAG
                text = "只领${task.portionReward.price()}红包"

                setOnClickListener {
                    InitUtils.sendEvent("popup_renwu_close")
                    dismiss()

                    // 是否需要观看视频
                    if (needWatchVideo) {
                        TDADUtils.openRewardVideoAd(scenario) { adInfo ->
                            allCallback?.invoke(adInfo)
                            allCallback = null
                        }
                    } else {
                        // Without a video, the task path reports ResultType.Cancel with no ad
                        // info. The clock-in path below reports ResultType.Only instead.
                        allCallback?.invoke(TDADUtils.AdInfoM(null, TDADUtils.ResultType.Cancel))
                        allCallback = null
                    }
                }
            }
            // The diamond count goes through the same price() formatter as the cash amounts, with
            // a plus sign in front.
            baseView.findViewById<TextView>(R.id.tv_diamond_money).text = "+${task.diamond.price()}"
        }

        sign?.let { sign ->
            InitUtils.sendEvent("popup_daka_open")
            baseView.findViewById<TextView>(R.id.tv_red_bag_money).text = sign.allReward.price()
            baseView.findViewById<TextView>(R.id.tv_bottom).apply {
                paint.flags = Paint.UNDERLINE_TEXT_FLAG
                text = "只领${sign.portionReward.price()}红包"

                setOnClickListener {
                    dismiss()
                    InitUtils.sendEvent("popup_daka_close")
                    // 是否需要观看视频
                    if (needWatchVideo) {
                        TDADUtils.openRewardVideoAd(scenario) { adInfo ->
                            allCallback?.invoke(adInfo)
                            allCallback = null
                        }
                    } else {
                        // A partial clock-in claim without a video reports ResultType.Only, which
                        // differs from the task path's Cancel.
                        allCallback?.invoke(TDADUtils.AdInfoM(null, TDADUtils.ResultType.Only))
                        allCallback = null
                    }
                }
            }
            baseView.findViewById<TextView>(R.id.tv_diamond_money).text = "+${sign.diamond.price()}"
        }
    }
}
