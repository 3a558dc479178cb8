/*
 * Shows the streak of consecutive correct answers for a question: either the streak count with a
 * percentage bonus, or a break image with "+0%". Assigning question triggers refreshData, which
 * makes the view visible and picks one of the two layouts from continuous. The break image starts
 * hidden after inflation. Each path sets the visibility of both the image and the count, so
 * switching between questions leaves none of the old state showing.
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.draroria.earnmore.R
import com.draroria.earnmore.entity.QuestionEntity
import com.draroria.earnmore.utils.price

class CorrectLinkView : FrameLayout {

    /**
     * Assigning even a null question refreshes the view; null counts as no streak and shows the
     * break layout.
     */
    var question: QuestionEntity? = null
    set(value) {
        field = value
        refreshData()
    }

    private lateinit var ivCorrectBreak: ImageView
    private lateinit var tvCorrectCount: TextView
    private lateinit var tvPercent: TextView


    constructor(context: Context) : super(context) {
        initView(context, null,0)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        initView(context, attr, 0)
    }

    constructor(context: Context, attr: AttributeSet?, defS: Int) : super(
        context,
        attr,
        defS
    ) {
        initView(context, attr, defS)
    }

    private fun initView(context: Context, attr: AttributeSet?, defS: Int) {
        View.inflate(context,R.layout.correct_link_view,this)

        ivCorrectBreak = findViewById(R.id.iv_correct_break)
        tvCorrectCount = findViewById(R.id.tv_correct_count)
        tvPercent = findViewById(R.id.tv_percent)

        ivCorrectBreak.visibility = View.GONE
    }

    private fun refreshData(){
        visibility = View.VISIBLE
        // A null question or a null continuous becomes 0, so both fall to setCorrectBreak. Any
        // non-zero value, including a negative one, takes the count path.
        if ((question?.continuous ?: 0) != 0){
            //有值
            setCorrectCount()
        }else{
            //无值
            setCorrectBreak()
        }
    }

    //开始设置连对
    private fun setCorrectCount(){
        ivCorrectBreak.visibility = View.GONE
        val count = question?.continuous?.toString()
        tvCorrectCount.text = count
        tvCorrectCount.visibility = View.VISIBLE
        // For continuous 3, the count reads "3", and the percent text is "+" followed by whatever
        // price makes of proportion, then "%".
        val percent = "+"+ price(question?.proportion) +"%"
        tvPercent.text = percent
    }

    private fun setCorrectBreak(){
        ivCorrectBreak.visibility = View.VISIBLE
        tvCorrectCount.visibility = View.GONE
        tvPercent.text = "+0%"
    }


}
