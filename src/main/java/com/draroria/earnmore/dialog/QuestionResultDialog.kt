/*
 * Builds the result dialog shown after a question and picks one of two layouts from Type: Limit
 * shows a prize amount, a withdrawal threshold and a ten-minute countdown, while Upgrade shows an
 * encouragement message and the given percent. setupView binds the views, fills them for the
 * chosen type and wires the two buttons. Each button dismisses the dialog and then reports the
 * choice through resultCallback. The countdown timer lives across setupView and dismiss, so
 * closing the dialog also stops the ticking.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.PrizeListEntity
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.TimerHandler
import com.draroria.earnmore.utils.price

/**
 * lottery is only read in the Limit case and percent only in the Upgrade case, so each caller
 * needs to pass only the one its type uses.
 */
class QuestionResultDialog(
    context: Context,
    private val type: Type,
    private val lottery: PrizeListEntity? = null,
    private val percent: Int = 0
) :
    BaseDialog(context) {

    enum class Type {
        Limit,
        Upgrade,
    }

    private lateinit var tvMessage: TextView
    private lateinit var tvBtnTitle: TextView
    private lateinit var rlBtn: View
    private lateinit var tvBottom: TextView
    private lateinit var tvTitle: TextView
    private lateinit var ivClose: ImageView
    /**
     * Gets a type suffix in setupView, so Limit events read like dialog_subject_result_limit_open
     * and Upgrade ones like dialog_subject_result_percent_click.
     */
    private var eventValue = "dialog_subject_result"
    /**
     * Receives true when the main button is tapped and false when the close icon is tapped, in
     * both cases after the dialog is dismissed.
     */
    var resultCallback: ((Boolean) -> Unit)? = null

    override fun setupView() {
        tvMessage = findViewById(R.id.tv_message)
        tvBtnTitle = findViewById(R.id.tv_btn_title)
        rlBtn = findViewById(R.id.rl_cv_btn)
        tvBottom = findViewById(R.id.tv_bottom_message)
        tvTitle = findViewById(R.id.tv_title)
        ivClose = findViewById(R.id.iv_close)

        // The type suffix is added to eventValue here, before the open event at the end of
        // setupView is sent, so that event already carries it.
        when (type) {
            Type.Limit -> {
                eventValue += "_limit"
                tvTitle.text = "恭喜你"
                // The amount and the threshold both go through the price() extension, and a null
                // lottery passes null into it.
                SpanUtils.with(tvMessage)
                    .append(lottery?.price.price() + "元")
                    .setBold()
                    .setFontSize(45, true)
                    .setForegroundColor(Color.parseColor("#EF493D"))
                    .append("\n限时满" + lottery?.limitAmount.price() + "元可立即提现")
                    .setBold()
                    .setFontSize(20, true)
                    .setForegroundColor(Color.parseColor("#743434"))
                    .create()

                tvBtnTitle.text = "去提现"
                // Stops any timer that is already running before a new one is assigned, so two
                // countdowns never update the same view.
                timer?.stop()
                // Counts down once per second and shows the remaining time as mm:ss
                timer = TimerHandler(1000, true) {
                    // The value is decremented before it is shown, so the first tick from 600
                    // displays 09:59 and the last one shows 00:00.
                    seconds -= 1
                    // When the count drops below zero the timer stops and the text stays at 00:00.
                    if (seconds < 0) {
                        timer?.stop()
                        return@TimerHandler
                    }
                    SpanUtils.with(tvBottom)
                        .append("可提现时间：")
                        .setFontSize(15, true)
                        .setForegroundColor(Color.parseColor("#743434"))
                        .append(String.format("%02d:%02d", seconds / 60,  seconds % 60))
                        .setFontSize(15, true)
                        .setForegroundColor(Color.parseColor("#EF493D"))
                        .create()
                }
                timer?.start()
            }
            Type.Upgrade -> {
                eventValue += "_percent"
                tvTitle.text = "再接再厉"
                SpanUtils.with(tvMessage)
                    .append("观看完整广告\n能提升提现概率哦")
                    .setBold()
                    .setFontSize(24, true)
                    .setForegroundColor(Color.parseColor("#743434"))
                    .create()

                tvBtnTitle.text = "提高概率"
                // This bottom text is static, unlike the countdown that the Limit branch uses in
                // the same view.
                SpanUtils.with(tvBottom)
                    .append("下一次抽中")
                    .setBold()
                    .setFontSize(15, true)
                    .setForegroundColor(Color.parseColor("#743434"))
                    .append("提现概率${percent}%")
                    .setBold()
                    .setFontSize(15, true)
                    .setForegroundColor(Color.parseColor("#EF493D"))
                    .create()
            }
        }

        scaleSmallAnimationView(rlBtn)
        // dismiss runs before the callback, so the caller acts on a dialog that is already closed.
        rlBtn.setOnClickListener {
            InitUtils.sendEvent("${eventValue}_click")
            dismiss()
            resultCallback?.invoke(true)
        }

        ivClose.setOnClickListener {
            InitUtils.sendEvent("${eventValue}_close")
            dismiss()
            resultCallback?.invoke(false)
        }

        InitUtils.sendEvent("${eventValue}_open")

    }

    /**
     * This is 600 seconds, which is ten minutes.
     */
    private var seconds = 60 * 10
    private var timer: TimerHandler? = null

    /**
     * Stopping the timer here keeps the countdown from updating views after the dialog closes,
     * whichever button closed it.
     */
    override fun dismiss() {
        super.dismiss()
        timer?.stop()

    }

    // Back press does not close the dialog
    override fun onBackPressed() {
    }

    override fun addLayout() = R.layout.dialog_question_result

}
