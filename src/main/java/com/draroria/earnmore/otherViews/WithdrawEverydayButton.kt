/*
 * Shows daily withdraw progress from a WithdrawEverydayEntity as a compound view. Assigning info
 * re-renders through refreshView, which first stops any running TimerHandler, hides the view when
 * info is null, and otherwise picks one of four layouts from isAllReceive, isReceive, countdown
 * and the count fields. In the countdown layout a repeating TimerHandler decrements a local
 * seconds value, writes it as mm:ss into tvCount, and calls timeOverCallback once it drops below
 * zero. Every constructor runs initView before info can be set, because refreshView uses the
 * lateinit views.
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.WithdrawEverydayEntity
import com.draroria.earnmore.utils.TimerHandler
import com.draroria.earnmore.utils.price

class WithdrawEverydayButton: FrameLayout {
    constructor(context: Context): super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    private lateinit var tvCount: TextView
    private lateinit var tvPercent: TextView
    private lateinit var tvTopMessage: TextView
    private lateinit var topContent: View

    var info: WithdrawEverydayEntity? = null
        set(value) {
            field = value
            refreshView()
        }

    private var timerHandler: TimerHandler ?= null
    var timeOverCallback: (() -> Unit)?= null

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.withdraw_everyday_button, this)
        tvCount = findViewById(R.id.tv_count)
        tvPercent = findViewById(R.id.tv_count_percent)
        tvTopMessage = findViewById(R.id.tv_top_message)
        topContent = findViewById(R.id.ll_top_tag)
    }

    private fun refreshView() {
        // Stopping first keeps an earlier countdown from writing into tvCount after the data has
        // changed.
        timerHandler?.stop()
        if (info == null) {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            visibility = INVISIBLE
            return
        } else {
            visibility = VISIBLE
        }

        // isAllReceive equal to 1 takes precedence over isReceive.
        if (info?.isAllReceive == 1) {
            tvCount.text = info?.correctCount?.toString()
            tvPercent.text = "/${info?.limitSubjectNum ?: 0}"
            topContent.visibility = VISIBLE
            tvTopMessage.text = "明日再来"
        } else {
            if (info?.isReceive == 1) {
                // A null countdown becomes -1, which selects the progress layout rather than a
                // timer.
                val countdown = info?.countdown ?: -1
                if (countdown < 0) {
                    topContent.visibility = VISIBLE
                    tvTopMessage.text = "最高抽${price(info?.maxAmount)}元"
                    tvCount.text = info?.correctCount?.toString()
                    tvPercent.text = "/${info?.limitSubjectNum ?: 0}"
                } else {
                    // 开始倒计时
                    topContent.visibility = VISIBLE
                    tvTopMessage.text = "立即提现\n可提现${price(info?.amount)}元"
                    tvPercent.text = ""
                    timerHandler?.stop()
                    // countdown is treated as milliseconds and truncated to whole seconds; each
                    // tick decrements before displaying, so 90500 gives 90 and the first text
                    // shown is 01:29.
                    var time = (info?.countdown ?: 0) / 1000
                    timerHandler = TimerHandler(1000, true) {
                        time--
                        if (time < 0) {
                            // This runs when time reaches -1, and tvCount keeps its last text,
                            // 00:00.
                            timerHandler?.stop()
                            timeOverCallback?.invoke()
                        } else {
                            tvCount.text = String.format("%02d:%02d", time/60, time%60)
                        }
                    }
                    timerHandler?.start()
                }
            } else {
                tvTopMessage.text = "最高抽${price(info?.maxAmount)}元"
                // Null counts default to 0, so with both null the comparison 0 >= 0 selects the
                // longer message.
                if ((info?.correctCount ?: 0) >= (info?.limitSubjectNum ?: 0)) {
                    tvTopMessage.text = "立即提现\n最高抽${price(info?.maxAmount)}元"
                }
                tvCount.text = info?.correctCount?.toString()
                tvPercent.text = "/${info?.limitSubjectNum ?: 0}"
                topContent.visibility = VISIBLE
            }
        }
    }
}
