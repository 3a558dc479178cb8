/*
 * Shows quiz progress and a prize tag in a small button built from an inflated layout. Assigning
 * info runs refreshView, which writes the count, the "/total" suffix and a spanned tag. When
 * prizeDrawFlag is true the tag offers an immediate withdraw with the maximum price. Otherwise it
 * states how many more correct answers are needed before drawing. Missing fields count as 0.
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.PrePrizeEntity
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.price

class QuestionWithdrawButton : FrameLayout {


    private lateinit var tvTag: TextView
    private lateinit var tvCount: TextView
    private lateinit var tvPercent: TextView
    /**
     * The views are bound in the constructor, so info must only be set after construction.
     */
    var info: PrePrizeEntity? = null
        set(value) {
            field = value
            refreshView()
        }


    constructor(context: Context) : super(context) {
        initView(context)
    }


    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView(context, attributeSet, defStyleAttr)
    }

    private fun initView(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) {

        // The layout is inflated straight into this view, so findViewById below looks it up under
        // this view.
        inflate(context, R.layout.question_withdraw_button, this)
        tvTag = findViewById(R.id.tv_tag)
        tvCount = findViewById(R.id.tv_count)
        tvPercent = findViewById(R.id.tv_count_percent)

    }

    private fun refreshView() {
        if (info == null) {
            visibility = View.INVISIBLE
        }
        visibility = View.VISIBLE
        // A null info, or a null count, falls back to 0. For example, with config 5 and current 3
        // the views show "3" and "/5".
        val currentNumber = info?.conrrentNumber ?: 0
        val configNumber = info?.configNumber ?: 0
        tvPercent.text = "/$configNumber"
        // opt chooses between configNumber and currentNumber depending on whether currentNumber
        // exceeds configNumber.
        tvCount.text = opt(
            currentNumber > configNumber,
            configNumber,
            currentNumber
        ).toString()
        // Both branches set 10sp on every span and format maxPrice through price().
        if (info?.prizeDrawFlag == true) {
            SpanUtils.with(tvTag)
                .append("立即提现").setForegroundColor(Color.parseColor("#F03434"))
                .setFontSize(10,true)
                .append("\n最高抽").setForegroundColor(Color.parseColor("#F03434"))
                .setFontSize(10,true)
                .append(info?.maxPrice.price())
                .setForegroundColor(Color.parseColor("#F03434"))
                .setFontSize(10,true)
                .append("元").setForegroundColor(Color.parseColor("#F03434"))
                .setFontSize(10,true)
                .create()
        } else {
            // The count of questions still needed is configNumber minus conrrentNumber. For
            // example, 5 - 3 gives "2题", drawn in red between the grey parts.
            SpanUtils.with(tvTag).append("答对").setForegroundColor(Color.parseColor("#333333"))
                .setFontSize(10,true)
                .append(
                    ((info?.configNumber ?: 0) -
                            (info?.conrrentNumber ?: 0)).toString() +
                            "题"
                ).setForegroundColor(Color.parseColor("#F03434"))
                .setFontSize(10,true)
                .append("后\n").setForegroundColor(Color.parseColor("#333333"))
                .setFontSize(10,true)
                .append("最高抽").setForegroundColor(Color.parseColor("#F03434"))
                .setFontSize(10,true)
                .append(info?.maxPrice.price()).setForegroundColor(Color.parseColor("#F03434"))
                .setFontSize(10,true)
                .append("元").setForegroundColor(Color.parseColor("#F03434"))
                .setFontSize(10,true)
                .create()

        }
    }
}
