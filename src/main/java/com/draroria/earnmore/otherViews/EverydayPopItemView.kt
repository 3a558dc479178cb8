/*
 * A card view that shows one day's answer progress from a WithdrawEverydayEntity and redraws each
 * time item is assigned. refreshData stops any running countdown, sets the progress percentage,
 * then picks one of three states: not yet received (the button works only at full progress),
 * received with no time left (a click shows a toast), or received with time left (the limit layout
 * plus a ticking timer). The host supplies submitAction and timeOverAction, and the timer calls
 * timeOverAction when it reaches zero. The countdown is stopped on every refresh and when the view
 * leaves the window.
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.WithdrawEverydayEntity
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.TimerHandler
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.Api

class EverydayPopItemView : FrameLayout {

    private lateinit var progressBar: ProgressBar
    private lateinit var imageView: ImageView
    private lateinit var rlBtn: View

    private lateinit var tvMessage: TextView
    private lateinit var tvMessageLimit: TextView
    private lateinit var tvTimer: TextView
    private lateinit var tvCount: TextView
    private lateinit var tvCountLimit: TextView

    private lateinit var contentView: View
    private lateinit var contentLimitView: View

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    /**
     * Every constructor calls this, so the lateinit views are bound before the first item
     * assignment can reach refreshData.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.item_everyday_lottery, this)
        contentView = findViewById(R.id.ll_content)
        contentLimitView = findViewById(R.id.ll_content_limit)
        tvMessage = findViewById(R.id.tv_message)
        tvMessageLimit = findViewById(R.id.tv_message_limit)
        tvCount = findViewById(R.id.tv_count)
        tvCountLimit = findViewById(R.id.tv_count_limit)
        progressBar = findViewById(R.id.bottom_progressbar)
        imageView = findViewById(R.id.iv_btn_bg)
        rlBtn = findViewById(R.id.rl_cv_btn)
        tvTimer = findViewById(R.id.tv_timer)
    }

    private var timerHandler: TimerHandler? = null

    /**
     * Any assignment redraws, even the same value. Null only stops the timer and clears tvTimer,
     * so the previous content stays visible.
     */
    var item: WithdrawEverydayEntity? = null
        set(value) {
            field = value
            refreshData()
        }

    /**
     * The click lambdas read this.item when tapped, so the callback gets whatever item is current
     * at that moment.
     */
    var submitAction: ((WithdrawEverydayEntity?) -> Unit)? = null
    var timeOverAction: (() -> Unit)? = null

    private fun refreshData() {
        stop()
        val item = item ?: return
        val correctCount = this.item?.correctCount ?: 0
        val totalSubjects = this.item?.limitSubjectNum ?: 0
        // The zero guard avoids dividing by zero when no subject limit is known. For example, 3
        // correct of 5 gives 60.
        if (totalSubjects == 0) {
            progressBar.progress = 0
        } else {
            // With 7 correct of 5 this computes 140. ProgressBar clamps it to its max, so with the
            // default max the check below still sees 100.
            progressBar.progress = ((correctCount * 100.0f) / totalSubjects).toInt()
        }

        // An isReceive of 0 is the unreceived state. Any other value, including null, takes the
        // received branches below.
        if (item.isReceive == 0) {
            contentView.visibility = VISIBLE
            contentLimitView.visibility = GONE

            SpanUtils.with(tvMessage)
                .append("今日答对")
                .setForegroundColor(Color.parseColor("#333333"))
                .setFontSize(20, true)
                .append(item.correctCount?.toDouble().price())
                .setForegroundColor(Color.parseColor("#F03434"))
                .setFontSize(20, true)
                .setBold()
                .append("题")
                .setForegroundColor(Color.parseColor("#333333"))
                .setFontSize(20, true)
                .create()
            tvCount.text = "${item.correctCount}/${item.limitSubjectNum}"

            // The button image and action depend on full progress. The empty listener in the else
            // branch replaces any listener left over from a previous item.
            if (progressBar.progress >= 100) {
                val bg = context.getString(R.string.dialog_sheet_btn_bg)
                val url = Api.Image.getUrl(bg)
                loadNetworkImage(imageView, url)

                rlBtn.setOnClickListener {
                    submitAction?.invoke(this.item)
                    InitUtils.sendEvent("popup_mrtx_click")
                }
            } else {
                val bg = context.getString(R.string.dialog_sheet_btn_bg_no)
                val url = Api.Image.getUrl(bg)
                loadNetworkImage(imageView, url)

                rlBtn.setOnClickListener {
                }
            }
        } else {
            // A null countdown counts as -1, so a missing value shows the expired state rather
            // than starting a timer.
            if ((item.countdown ?: -1) <= 0) {
                contentView.visibility = VISIBLE
                contentLimitView.visibility = GONE

                SpanUtils.with(tvMessage)
                    .append("今日答对")
                    .setForegroundColor(Color.parseColor("#333333"))
                    .setFontSize(20, true)
                    .append(item.correctCount?.toDouble().price())
                    .setForegroundColor(Color.parseColor("#F03434"))
                    .setFontSize(20, true)
                    .setBold()
                    .append("题")
                    .setForegroundColor(Color.parseColor("#333333"))
                    .setFontSize(20, true)
                    .create()
                tvCount.text = "${item.correctCount}/${item.limitSubjectNum}"

                val bg = context.getString(R.string.dialog_sheet_btn_bg_no)
                val url = Api.Image.getUrl(bg)
                loadNetworkImage(imageView, url)

                rlBtn.setOnClickListener {
                    showToast("已过期")
                }
            } else {
                contentView.visibility = GONE
                contentLimitView.visibility = VISIBLE

                SpanUtils.with(tvMessageLimit)
                    .append("今日答对\n")
                    .setForegroundColor(Color.parseColor("#333333"))
                    .setFontSize(20, true)
                    .append(item.correctCount?.toDouble().price())
                    .setForegroundColor(Color.parseColor("#F03434"))
                    .setFontSize(20, true)
                    .setBold()
                    .append("题")
                    .setForegroundColor(Color.parseColor("#333333"))
                    .setFontSize(20, true)
                    .create()
                // In this layout the amount replaces the count text.
                tvCountLimit.text = "${item.amount.price()}元可提现"

                val bg = context.getString(R.string.dialog_sheet_btn_bg)
                val url = Api.Image.getUrl(bg)
                loadNetworkImage(imageView, url)

                rlBtn.setOnClickListener {
                    submitAction?.invoke(this.item)
                }

                // The timer starts only after the views and listener are set, so its first tick
                // writes into the limit layout already on screen.
                start()
            }
        }
    }

    /**
     * Whole seconds left. Only start and the tick lambda change this value.
     */
    private var seconds = 0

    private fun start() {
        timerHandler?.stop()
        // The countdown is in milliseconds and is cut to whole seconds. For example, 90500 becomes
        // 90.
        seconds = (item?.countdown ?: 0) / 1000
        timerHandler = TimerHandler(1000L, true) {
            // The value drops before it is shown, so a start of 90 first displays 01:29.
            seconds -= 1
            // A null item stops the handler, but the rest of this tick still runs.
            if (item == null) {
                timerHandler?.stop()
            }
            tvTimer.text = String.format("%02d:%02d", seconds / 60, (seconds % 60))
            // stop clears the timer text and drops the handler before the host is told that time
            // is over.
            if (seconds <= 0) {
                stop()
                timeOverAction?.invoke()
            }
        }
        timerHandler?.start()
    }

    /**
     * With no handler running, this only clears the timer text. refreshData relies on that for its
     * first call.
     */
    private fun stop() {
        tvTimer.text = ""
        timerHandler?.stop()
        timerHandler = null
    }

    /**
     * Stopping here keeps the handler from ticking and writing to a view that is no longer shown.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }
}
