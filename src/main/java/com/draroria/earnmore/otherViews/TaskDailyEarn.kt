/*
 * Daily task card that inflates item_task_rcv2, loads fixed banner images and tracks progress as
 * current out of times, both taken from a TaskEntity. initData must be called to show real data:
 * it stores the entity, recomputes both counters and calls refreshData, which updates the title,
 * tick progress bar, multiplier labels, button colours and pulse animation. While the task is
 * unfinished, the button and finger icon pulse, and a debounced tap asks the TaskFragmentNew found
 * at construction to play a video; once finished, the tap only shows a toast. The animator is
 * cancelled on detach and restarted on reattach.
 */
package com.draroria.earnmore.otherViews

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.draroria.earnmore.MainActivity
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.TaskEntity
import com.draroria.earnmore.tab.TaskFragmentNew
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.Api
import java.lang.ref.WeakReference

class TaskDailyEarn(
    context: Context,
    attributeSet: AttributeSet? = null,
) :
    FrameLayout(context, attributeSet) {
    private var taskEntity: TaskEntity? = null
    /**
     * taskEntity is always null at this point, so the counters start at 1 and 0 until initData
     * replaces them.
     */
    private var times: Int = taskEntity?.times ?: 1
    private var current: Int = taskEntity?.diamondCount ?: 0
    private var scaleValueAnimator: ValueAnimator? = null

    private val childTaskWeakViews: MutableList<WeakReference<View>> by lazy {
        mutableListOf()
    }
    private var fragment: TaskFragmentNew? = null

    init {
        addView(inflate(context, R.layout.item_task_rcv2, null))
        //获取fragment
        when (val topActivity = ActivityUtils.getTopActivity()) {
            is MainActivity -> {
                // If several TaskFragmentNew instances exist, the last one wins; with any other
                // top activity, fragment stays null and taps on the button do nothing.
                topActivity.supportFragmentManager.fragments.forEach {
                    if (it is TaskFragmentNew) {
                        fragment = it
                    }
                }
            }
            else -> {
            }
        }
        initViews()
    }

    fun initData(taskEntity: TaskEntity?) {
        this.taskEntity = taskEntity
        times = taskEntity?.times ?: 1
        current = taskEntity?.diamondCount ?: 0
        refreshData()
    }

    private fun refreshData() {
        findViewById<TextView>(R.id.tvTitle).text = taskEntity?.text
        // The finger shows while tasks remain: times 5 and current 3 leave 2, so it is visible; at
        // current 5 it is gone.
        findViewById<ImageView>(R.id.iv_finger).visibility =
            if (times - current > 0) View.VISIBLE else View.GONE
        findViewById<MyTickProgressBar>(R.id.rewardTickProgressBar).apply {
            this.setMaxIndex(times.toFloat())
            // Tick marks are fixed at 3, 10 and 20 regardless of times.
            this.setTickIndexArray(ArrayList<Int>().apply {
                add(3)
                add(10)
                add(20)
            })
            this.setCurrentIndex(current.toFloat(), true)
        }

        val sizeSpannable = RelativeSizeSpan(1.2f)//大小
        val colorSpannable = ForegroundColorSpan(Color.parseColor("#FC4A4A"))//颜色
        val spannableString = SpannableString("翻2倍")
        // The range 1 to 2 covers only the character at index 1, the digit, so just the multiplier
        // number is recoloured and drawn 1.2 times larger.
        spannableString.setSpan(colorSpannable, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpannable, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        findViewById<TextView>(R.id.tv_double).text = spannableString

        val spannableString2 = SpannableString("翻3倍")
        spannableString2.setSpan(colorSpannable, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(sizeSpannable, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        findViewById<TextView>(R.id.tv_three_times).text = spannableString2

        val spannableString3 = SpannableString("翻5倍")
        spannableString3.setSpan(colorSpannable, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(sizeSpannable, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        findViewById<TextView>(R.id.tv_five_times).text = spannableString3

        when {
            // A finished task, where current reaches or passes times, gets the gray card colour
            // and gray button drawable; otherwise the active colour and drawable are used.
            current >= times -> {
                findViewById<View>(R.id.layoutButtonBg).apply {
                    findViewById<CardView>(R.id.cv1).setCardBackgroundColor(
                        Color.parseColor(
                            "#666666"
                        )
                    )
                    findViewById<View>(R.id.vTask).setBackgroundResource(R.drawable.shape_task_child_button_gray)
                }
            }
            else -> {
                findViewById<View>(R.id.layoutButtonBg).apply {
                    findViewById<CardView>(R.id.cv1).setCardBackgroundColor(
                        Color.parseColor(
                            "#692822"
                        )
                    )
                    findViewById<View>(R.id.vTask).setBackgroundResource(R.drawable.shape_task_child_button)
                }
            }
        }

        //动画
        childTaskWeakViews.clear()
        // Only an unfinished task registers views to pulse. Because the list is cleared first,
        // refreshing a finished task leaves the listener nothing to scale. Weak references keep
        // the list from holding the views alive.
        if (times > current) {//进行中
            childTaskWeakViews.add(WeakReference(findViewById(R.id.rlTaskButton)))
            childTaskWeakViews.add(WeakReference(findViewById(R.id.iv_finger)))
        }
        scaleAnimation()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tvTaskTitle).text = "每日必赚"

        //图片
        loadNetworkImage(findViewById<ImageView>(R.id.iv_task_banner), Api.Image.red_banner)
        loadNetworkImage(findViewById<ImageView>(R.id.iv_cloud_left), Api.Image.cloud_left)
        loadNetworkImage(findViewById<ImageView>(R.id.iv_cloud_right), Api.Image.cloud_right)
        loadNetworkImage(findViewById<ImageView>(R.id.iv_finger), Api.Image.dialog_finger)

        //点击
        ClickUtils.applySingleDebouncing(findViewById<View>(R.id.rlTaskButton)) {
            // The event is sent on every debounced tap, before checking whether tasks remain.
            InitUtils.sendEvent("renwu_lingzuanshi_click")
            if (times - current > 0) {
                watchDiamondVideo()
            } else {
                ToastUtils.showShort("明日再来")
            }
        }
    }

    private fun scaleAnimation() {
        // Inside apply, scaleValueAnimator still points to the previous animator, since the new
        // one is assigned only after apply returns. The calls below therefore stop and detach the
        // old instance before it is replaced.
        scaleValueAnimator = ValueAnimator().apply {
            // The offsets 0, 0.1, -0.05 and 0 become scales of 1, 1.1, 0.95 and 1 over 500 ms,
            // repeated forever.
            setFloatValues(
                0f, 0.1f, -0.05f, 0f
            )
            duration = 500
            // stop the previous animator before it is replaced
            scaleValueAnimator?.cancel()
            scaleValueAnimator?.removeAllUpdateListeners()
            scaleValueAnimator?.setTarget(null)
            repeatCount = ValueAnimator.INFINITE
        }

        scaleValueAnimator?.addUpdateListener {
            val currentFraction = it.animatedValue as Float
            childTaskWeakViews.forEach { weakView ->
                weakView.get()?.scaleX = 1 + currentFraction
                weakView.get()?.scaleY = 1 + currentFraction
            }
        }
        scaleValueAnimator?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // cancel in onDetachedFromWindow clears isStarted, so a reattached card resumes pulsing; a
        // null animator is skipped.
        if (scaleValueAnimator?.isStarted == false) scaleValueAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        scaleValueAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    private fun watchDiamondVideo() {
        fragment?.watchVideoAction()
    }
}
