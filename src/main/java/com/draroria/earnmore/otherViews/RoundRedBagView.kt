package com.draroria.earnmore.otherViews

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils

/**
 * The round red bag that fills while videos play: a progress ring around a red bag image, with the
 * rounds filled so far ("2/3") below it. RoundHandler drives it through setCount, scales the base
 * view when a round is full and flies the reward from the centre image.
 */
class RoundRedBagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val roundBaseView = FrameLayout(context)
    private val progressView = CircularProgressView(context)
    val centerImageView = ImageView(context)
    private val tvCount = TextView(context)

    init {
        val size = SizeUtils.dp2px(56f)
        // The ring and the image share one base, so scaling the base scales both together.
        roundBaseView.addView(progressView, LayoutParams(size, size))
        centerImageView.setImageDrawable(GradientDrawable().apply {
            setColor(Color.parseColor("#F03434"))
            cornerRadius = SizeUtils.dp2px(6f).toFloat()
        })
        val imageSize = SizeUtils.dp2px(32f)
        roundBaseView.addView(centerImageView, LayoutParams(imageSize, imageSize, Gravity.CENTER))
        // A 56dp square at the top, centred across.
        addView(roundBaseView, LayoutParams(size, size, Gravity.CENTER_HORIZONTAL))

        tvCount.setTextColor(Color.WHITE)
        tvCount.textSize = 11f
        tvCount.typeface = Typeface.DEFAULT_BOLD
        tvCount.setPadding(SizeUtils.dp2px(6f), 0, SizeUtils.dp2px(6f), 0)
        tvCount.background = GradientDrawable().apply {
            setColor(Color.parseColor("#F03434"))
            cornerRadius = SizeUtils.dp2px(8f).toFloat()
        }
        addView(tvCount, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            // Placed 8dp above the ring's bottom, 56dp - 8dp = 48dp down, so the count chip
            // overlaps the ring's lower edge.
            topMargin = size - SizeUtils.dp2px(8f)
        })
        // Starts at "0/3" with an empty ring.
        setCount(0, 0f)
    }

    /**
     * count is the rounds filled of three, progress the current round in percent (0..100).
     */
    fun setCount(count: Int, progress: Float) {
        // count is shown as given, not limited to MAX_COUNT.
        tvCount.text = "$count/$MAX_COUNT"
        progressView.setProgress(progress)
    }

    fun getRoundBaseView(): View = roundBaseView

    companion object {
        private const val MAX_COUNT = 3
    }
}
