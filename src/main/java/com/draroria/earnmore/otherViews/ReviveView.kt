package com.draroria.earnmore.otherViews

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.draroria.earnmore.utils.TimerHandler
import com.draroria.earnmore.utils.price

/**
 * Revive countdown after a wrong answer, the twin of DoubleRewardView: show() counts down once per
 * second and reports whether it ran out (true) or was dismissed by stop() (false); tapping the
 * button hides it without firing the callback.
 */
class ReviveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tvTime = TextView(context)
    private val tvMessage = TextView(context)
    private val btnView = LinearLayout(context)
    private var seconds = 10
    private var timerHandler: TimerHandler? = null

    /**
     * 倒计时结束回调
     * 参数表示：是否是倒计时超时结束（false：倒计时未结束就主动消失）
     */
    private var timeOverCallback: ((Boolean) -> Unit)? = null

    private var onClickListener: OnClickListener? = null

    init {
        val padding = SizeUtils.dp2px(8f)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        tvMessage.setTextColor(Color.WHITE)
        tvMessage.textSize = 13f
        content.addView(tvMessage)

        btnView.gravity = Gravity.CENTER_VERTICAL
        btnView.setPadding(padding * 2, padding, padding * 2, padding)
        btnView.background = GradientDrawable().apply {
            setColor(Color.parseColor("#FF8A00"))
            cornerRadius = SizeUtils.dp2px(20f).toFloat()
        }
        btnView.addView(TextView(context).apply {
            text = "马上复活"
            setTextColor(Color.WHITE)
            textSize = 16f
            typeface = Typeface.DEFAULT_BOLD
        })
        tvTime.setTextColor(Color.parseColor("#FFE3C2"))
        tvTime.textSize = 16f
        tvTime.setPadding(padding, 0, 0, 0)
        btnView.addView(tvTime)
        content.addView(btnView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { topMargin = padding / 2 })
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        btnView.setOnClickListener {
            // The listener receives this ReviveView, not the button, as the clicked view.
            onClickListener?.onClick(this)
            // Cleared before hiding so a tap never reports a timeout or a dismissal.
            timeOverCallback = null
            hidden()
        }
    }

    /**
     * Overridden so the stored listener fires only from the button tap, not from taps anywhere on
     * the frame.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        onClickListener = l
    }

    fun setTimeOverCallback(callback: ((Boolean) -> Unit)?) {
        timeOverCallback = callback
    }

    /**
     * Counts seconds down to 0 once per second, then reports true; isLast hides the view at the
     * end, otherwise (the guide) it stays showing 0.
     */
    fun show(seconds: Int = 10, amount: Double?, isLast: Boolean = true) {
        tvMessage.text = "复活最高得${price(amount)}元"
        // Stops a countdown still running, so a second show() never runs two timers.
        timerHandler?.stop()

        visibility = View.VISIBLE
        // The field is what the timer counts down; the parameter shadows it here.
        this.seconds = seconds
        tvTime.text = "${seconds}s"

        // Starting at 0, the first tick reports the timeout at once.
        timerHandler = TimerHandler(1000, true) {
            // Never taken below 0, so the text stays at 0s.
            if (this.seconds > 0) this.seconds -= 1
            tvTime.text = "${this.seconds}s"
            if (this.seconds == 0) {
                timeOverCallback?.invoke(true)
                // Cleared so a later stop() does not also report false.
                timeOverCallback = null
                // With isLast false the view stays visible at 0s until hidden() or stop() is
                // called.
                if (isLast) hidden() else timerHandler?.stop()
            }
        }
        timerHandler!!.start()
    }

    fun hidden() {
        timerHandler?.stop()
        // Reports nothing; only stop() and the countdown's end call the callback.
        visibility = GONE
    }

    /**
     * Reports a dismissal (false) to a pending callback, then drops it so it fires at most once.
     */
    fun stop() {
        hidden()
        // After a timeout or a tap the callback is already null, so nothing fires.
        timeOverCallback?.invoke(false)
        timeOverCallback = null
    }
}
