/*
 * Draws a horizontal progress bar whose thickness follows the view height. It paints a rounded
 * background track, then a rounded filled segment proportional to currentIndex/maxIndex, then a
 * two-tone dot at each tick index. onDraw recomputes pointOutWidth from the height and paints the
 * three layers in that order, so ticks sit on top. Callers set maxIndex and the tick indices
 * first, then call setCurrentIndex, which redraws either immediately or through a 200 ms
 * animation.
 */
package com.draroria.earnmore.otherViews

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator

import com.bytedance.msdk.adapter.util.UIUtils
import com.draroria.earnmore.R

/**
 * 带刻度的进度条
 */
class MyTickProgressBar(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Shared by the background and progress passes; each pass sets its own color and stroke width
     * before drawing, so neither pass depends on the other's leftover settings.
     */
    private var progressBarPaint: Paint = Paint()
    private var mBackgroundColor: Int = Color.parseColor("#DBCABA")
    private var mProgressColor: Int = Color.parseColor("#EC4441")
    private var pointPaint: Paint = Paint()
    private var textPaint: Paint = Paint()
    private var rectF: RectF = RectF()
    /**
     * Equals the view height and is reset at the start of every onDraw; it serves as the outer
     * tick diameter and as the inset of the track ends.
     */
    private var pointOutWidth: Float = 0f
    private var currentIndex = 0f
    /**
     * Denominator for every x position, so it must stay nonzero; a zero gives infinite or NaN
     * coordinates in float division.
     */
    private var maxIndex: Float = 1f

    private var topTextArrayList: ArrayList<String> = ArrayList<String>()

    private var bottomTextArrayList: ArrayList<String> = ArrayList<String>()

    /**
     * Holds the caller's list itself, so the clamping in drawPoint writes back into that same
     * list.
     */
    private var tickIndexArray: ArrayList<Int>? = null

    init {
        // Attributes are read by index into the styleable. All paint setup happens inside this
        // block, so with a null context the paints keep their defaults: no anti-aliasing and butt
        // caps.
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.MyTickProgressBar)
        typedArray?.apply {
            progressBarPaint.isAntiAlias = true
            progressBarPaint.style = Paint.Style.FILL
            progressBarPaint.strokeCap = Paint.Cap.ROUND
            mProgressColor = getColor(2, Color.parseColor("#EC4441"))
            mBackgroundColor = getColor(0, Color.parseColor("#DBCABA"))
            pointPaint.isAntiAlias = true
            pointPaint.strokeCap = Paint.Cap.ROUND
            textPaint.textSize = UIUtils.sp2px(context, 14f).toFloat()
            textPaint.color = getColor(3, Color.parseColor("#333333"))
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        pointOutWidth = (height).toFloat()
        drawBackground(canvas)
        drawProgress(canvas)
        drawPoint(canvas)
    }

    //设置背景
    private fun drawBackground(canvas: Canvas?) {
        canvas?.save()
        progressBarPaint.color = mBackgroundColor
        // The stroke is half the height, and round caps add height/4 past each end; e.g. height 40
        // gives a 20 px track from x 20 to width-20, with 10 px rounded ends.
        progressBarPaint.strokeWidth = (height.toFloat() / 2)
        canvas?.drawLine(pointOutWidth / 2, (height) / 2f, width - pointOutWidth / 2, (height) / 2f, progressBarPaint)
        canvas?.restore()
    }

    //设置进度
    private fun drawProgress(canvas: Canvas?) {
        // Example: currentIndex 3, maxIndex 10, width 500, height 40 gives progressWidth 150 and
        // endX 130, so the fill covers x 20..130.
        val progressWidth = currentIndex / maxIndex * width
        if (currentIndex > 0) {
            canvas?.save()
            progressBarPaint.color = mProgressColor
            progressBarPaint.strokeWidth = (height.toFloat() / 2)
            var endX = pointOutWidth / 2
            // When the fill is shorter than the inset, endX stays at the start, which draws a
            // zero-length line that the round cap renders as a dot of diameter height/2.
            if (progressWidth - pointOutWidth / 2 > 0) {
                endX = (progressWidth - pointOutWidth / 2)
            }
            canvas?.drawLine(
                pointOutWidth / 2,
                (height) / 2f,
                endX, (height) / 2f, progressBarPaint
            )
            canvas?.restore()
        }
    }

    private fun drawPoint(canvas: Canvas?) {
        // The inner dot is 8 px narrower, leaving a 4 px dark ring around it.
        val pointInWidth = (pointOutWidth - 8)
        if (tickIndexArray == null) {
            return
        }
        val mSize = (tickIndexArray?.size)?.minus(1)
        //画刻度
        if (mSize != null) {
            if (mSize >= 0) {
                for (j in 0..mSize) {
                    //防止数组的坐标意外超出
                    if (tickIndexArray?.get(j)!! > (maxIndex)) {
                        tickIndexArray?.set(j, maxIndex.toInt())
                    } else if (tickIndexArray?.get(j)!! < 0) {
                        tickIndexArray?.set(j, 0)
                    }

                    canvas?.save()
                    pointPaint.strokeWidth = pointOutWidth
                    pointPaint.color = Color.parseColor("#8F0004")
                    // Example: tick 5, maxIndex 10, width 500, height 40 puts the dot center at
                    // 250-20 = 230. A tick equal to maxIndex lands at width-20, the track's end.
                    canvas?.drawPoint(
                        tickIndexArray?.get(j)!! / maxIndex * width - pointOutWidth / 2,
                        (height) / 2f,
                        pointPaint
                    )
                    // A second, smaller dot in a lighter red is drawn over the first at the same
                    // center.
                    pointPaint.strokeWidth = pointInWidth
                    pointPaint.color = Color.parseColor("#FC4A4A")
                    canvas?.drawPoint(
                        tickIndexArray?.get(j)!! / maxIndex * width - pointOutWidth / 2,
                        (height) / 2f,
                        pointPaint
                    )

                    canvas?.restore()
                }
            }
        }
    }

    public fun setTickIndexArray(tickIndexArray: ArrayList<Int>) {
        this.tickIndexArray = tickIndexArray
    }

    /**
     * 用于外部调用，设置进度条的当前刻度，并重新绘制View
     * @param currentIndex ：当前刻度
     * @param animate ：是否以动画的形式
     */
    public fun setCurrentIndex(currentIndex: Float, animate: Boolean? = false) {
        // animate defaults to false, and a null value also takes the immediate branch.
        if (animate == true) {
            //以动画的形式绘制
            val animator = ValueAnimator.ofFloat(
                this.currentIndex, currentIndex
            )
            animator.setFloatValues()
            // Each frame stores the interpolated value and redraws, so currentIndex passes through
            // intermediate values for 200 ms at accelerating speed.
            animator.addUpdateListener { value ->
                this.currentIndex = animator.animatedValue as Float
                invalidate()
            }
            animator.duration = 200
            animator.interpolator = AccelerateInterpolator()
            animator.start()

        } else {
            this.currentIndex = currentIndex
            invalidate()
        }
    }

    /**
     * Does not invalidate; the new maximum shows on the next redraw, e.g. after setCurrentIndex.
     */
    public fun setMaxIndex(maxIndex: Float) {
        this.maxIndex = maxIndex
    }

    public fun addTopArrayListData(topText: String) {
        topTextArrayList.add(topText)
    }

    public fun addBottomArrayListData(bottomText: String) {
        bottomTextArrayList.add(bottomText)
    }
}
