/*
 * A countdown overlay offering a doubled reward: show() puts the amount in the message, makes the
 * view visible and starts a TimerHandler whose block shows the remaining seconds and counts down.
 * On reaching zero it fires timeOverCallback(true) once, then either hides the view or only halts
 * the timer. A tap on the inner button, hidden() and stop() all stop the timer, but only stop()
 * reports false to the callback. The callback is nulled after any report or button tap, so it has
 * to be set again before each show().
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.draroria.earnmore.R
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.TimerHandler
import com.draroria.earnmore.utils.price

class DoubleRewardView: FrameLayout {

    private lateinit var tvTime: TextView
    private lateinit var btnView: View
    /**
     * 提示文本
     */
    private lateinit var tvMessage: TextView
    private var seconds = 10
    private var timerHandler: TimerHandler? = null

    /**
     * 倒计时结束回调
     * 参数表示：是否是倒计时超时结束（false：倒计时未结束就主动消失）
     */
    var timeOverCallback: ((Boolean) -> Unit)? = null

    /**
     * Kept here rather than on the view itself, so the listener fires only for taps on btnView.
     */
    private var onClickListener: OnClickListener? = null

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.custom_double_view, this)
        btnView = findViewById(R.id.ll_double_btn)
        tvTime = findViewById(R.id.tv_timer)
        tvMessage = findViewById(R.id.tv_message)

        btnView.setOnClickListener {
            if (onClickListener != null) {
                onClickListener!!.onClick(this)
            }

            // Cleared first so a dismissal by tap is never reported afterwards, not even by a
            // later stop().
            timeOverCallback = null
            hidden()
            InitUtils.sendEvent("double_reward_button_click")
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        onClickListener = l
    }

    fun show(
        seconds: Int = 10,
        doubleMount: Double?,
        autoHidden: Boolean = true
    ) {
        InitUtils.sendEvent("double_reward_button_show")
        tvMessage.text = "翻倍最高得${doubleMount.price()}元"

        // Stops any earlier countdown so two blocks never decrement the same seconds field.
        timerHandler?.stop()

        visibility = View.VISIBLE
        this.seconds = seconds

        // With seconds = 3, successive runs show 3, 2, 1 and 0, and the run that shows 0 ends the
        // countdown.
        timerHandler = TimerHandler(1000, true) {
            tvTime.text = "${this.seconds}"
            if (this.seconds == 0) {
                timeOverCallback?.invoke(true)
                timeOverCallback = null
                if (autoHidden) {
                    hidden()
                } else {
                    timerHandler?.stop()
                }
            } else {
                this.seconds -= 1
            }
        }
        timerHandler!!.start()
    }

    fun hidden() {
        timerHandler?.stop()
        visibility = GONE
    }

    fun stop() {
        hidden()
        timeOverCallback?.invoke(false)
        timeOverCallback = null
    }
}
