/*
 * Draws the ring in onDraw from the progress field, which setProgress clamps and follows with
 * invalidate so the next frame repaints; one Paint is recoloured between the two arcs.
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils

/**
 * Progress ring: a pale full circle with a red arc from the top, clockwise, for progress 0..100
 * (values outside are clamped).
 */
class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0f
    private val rectF = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = SizeUtils.dp2px(3f).toFloat()
    }

    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the stroke width pulls the oval in so the stroke's outer half stays inside the
        // view; a 6 px stroke gives a 3 px inset.
        val inset = paint.strokeWidth / 2
        rectF.set(inset, inset, width - inset, height - inset)
        paint.color = Color.parseColor("#FFE3C2")
        canvas.drawArc(rectF, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#F03434")
        // Angle -90 is twelve o'clock; the sweep is progress times 3.6 degrees, so 25 gives 90 and
        // 100 a full circle.
        canvas.drawArc(rectF, -90f, progress * 3.6f, false, paint)
    }
}
