package com.draroria.earnmore.barrage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import kotlin.random.Random

/**
 * Barrage: items of the data list (read live, so items added later join in, and taken in turn,
 * starting again at the end) scroll from the right edge to the left across displayLines lanes. A
 * new line starts every minIntervalTime..maxIntervalTime ms and crosses in animationTime ms; the
 * factory builds each line's view from (context, item, index).
 */
class BarrageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var dataList: List<Any> = emptyList()
    private var factory: ((Context, Any, Int) -> View)? = null
    private var displayLines = 1
    private var minIntervalTime = 2000L
    private var maxIntervalTime = 3500L
    private var animationTime = 6000L

    private var started = false
    private var paused = false
    private var nextIndex = 0
    private var nextLane = 0
    private val animators = mutableListOf<ObjectAnimator>()

    private val emitRunnable = Runnable { emit() }

    fun setData(list: List<Any>, factory: (Context, Any, Int) -> View) {
        this.dataList = list
        this.factory = factory
    }

    fun setDisplayLines(lines: Int) {
        // At least one lane, so the lane modulo and the height split never divide by zero.
        displayLines = lines.coerceAtLeast(1)
    }

    fun setMinIntervalTime(time: Long) {
        minIntervalTime = time
    }

    fun setMaxIntervalTime(time: Long) {
        maxIntervalTime = time
    }

    fun setAnimationTime(time: Long) {
        animationTime = time
    }

    /**
     * Starts (or restarts after onPause) sending lines; a running barrage is not doubled.
     */
    fun start() {
        started = true
        resumeLines()
    }

    /**
     * Continues a started barrage after onPause; does nothing before start().
     */
    fun onResume() {
        if (started) resumeLines()
    }

    /**
     * Holds the lines where they are and sends no new ones.
     */
    fun onPause() {
        paused = true
        removeCallbacks(emitRunnable)
        // The animators stay in the list, so resume continues each line from where it stopped.
        animators.forEach { it.pause() }
    }

    fun onDestroy() {
        started = false
        removeCallbacks(emitRunnable)
        // Copied first: cancel ends each animator, and its end listener removes it from animators
        // during the loop.
        animators.toList().forEach { it.cancel() }
        animators.clear()
        removeAllViews()
    }

    private fun resumeLines() {
        paused = false
        animators.forEach { it.resume() }
        // Removed before posting, so start() on a running barrage keeps one emit chain, not two.
        removeCallbacks(emitRunnable)
        post(emitRunnable)
    }

    private fun emit() {
        // A pending emit after onPause or onDestroy ends the chain here.
        if (!started || paused) return
        val factory = this.factory
        // No factory, no data or zero width (not yet laid out) skips this line but keeps the timer
        // going, so lines begin once all are there.
        if (factory != null && dataList.isNotEmpty() && width > 0) {
            // Checked each time because the list may have shrunk; running past the end starts over
            // at 0.
            if (nextIndex >= dataList.size) nextIndex = 0
            val index = nextIndex++
            val line = factory(context, dataList[index], index)
            val lane = nextLane
            nextLane = (nextLane + 1) % displayLines
            addLine(line, lane)
        }
        // If max is set below min, the delay is always min. The upper bound of nextLong is
        // exclusive, hence max + 1: 2000..3500 gives 2000 to 3500 ms inclusive.
        val max = maxOf(minIntervalTime, maxIntervalTime)
        postDelayed(emitRunnable, Random.nextLong(minIntervalTime, max + 1))
    }

    private fun addLine(line: View, lane: Int) {
        addView(line, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Measured by hand because the line is not laid out yet when its width is needed for the
        // end point.
        line.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // Integer division first: height 300 with 3 lanes puts lane 2 at 200; height 100 puts it
        // at 33 * 2 = 66.
        line.translationY = (height / displayLines * lane).toFloat()
        // From the right edge until its full measured width is past the left, so the line is out
        // of sight before it is removed.
        val animator = ObjectAnimator.ofFloat(
            line, View.TRANSLATION_X, width.toFloat(), -line.measuredWidth.toFloat()
        )
        animator.duration = animationTime
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Also runs on cancel, so both finished and destroyed lines leave the list and the
                // view.
                animators.remove(animator)
                removeView(line)
            }
        })
        animators.add(animator)
        animator.start()
    }
}
