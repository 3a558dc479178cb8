/*
 * Draws an answer button whose look follows one of three states: normal, right or error. Each
 * constructor inflates the layout, captures its child views through initView, and then has
 * refreshView apply the current state. Setting type reruns refreshView. That method uses the
 * enum's value as an index into parallel lists of edge images and backgrounds, and shows at most
 * one status card. The red-bag flag is stored as well as applied, so a later refresh keeps it, and
 * text goes straight to the title view.
 */
package com.draroria.earnmore.otherViews

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.draroria.earnmore.R
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.Api

class AnswerView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        initView(context)
    }

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        initView(context)
    }

    /**
     * Changing the state redraws the button at once. The initial Normal is assigned without
     * running the setter, so the first draw comes from initView.
     */
    var type:Type = Type.Normal
    set(value) {
        field = value
        refreshView()
    }

    /**
     * value is the index refreshView uses into its lists, so it must stay 0, 1, 2 in the same
     * order as the entries of those lists.
     */
    enum class Type(val value:Int){
        Normal(0),
        Right(1),
        Error(2)
    }

    private lateinit var baseView: View
    private lateinit var ivLeft: ImageView
    private lateinit var ivRight: ImageView
    private lateinit var ivLeftLine: ImageView
    private lateinit var ivRightLine: ImageView
    private lateinit var ivStatusError: ImageView
    private lateinit var ivStatusYes: ImageView
    private lateinit var cvStatusError: CardView
    private lateinit var cvStatusYes: CardView

    private var tvTitle: TextView? = null

    private var hiddenRedBag: Boolean = false
    private var ivRedBag:ImageView? = null

    /**
     * The flag is stored as well as applied, because refreshView sets the red-bag visibility again
     * from it on every redraw.
     */
    fun setHiddenRedBag(value: Boolean){
        hiddenRedBag = value
        ivRedBag?.visibility = if (value) View.GONE else View.VISIBLE
    }

    fun getHiddenRedBag():Boolean {
        return hiddenRedBag
    }

    fun setText(string: CharSequence?){
        tvTitle?.text = string
    }

    fun getText():CharSequence?{
        return tvTitle?.text
    }

    @SuppressLint("CutPasteId")
    private fun initView(context: Context){
        // The layout is inflated without a parent and then attached with -1, -1, which are
        // MATCH_PARENT for width and height, so it fills this view.
        baseView = View.inflate(context, R.layout.item_answer_btn, null)
        addView(baseView,LayoutParams(-1,-1))

        // These lookups come after addView because findViewById searches this view's children and
        // would find nothing before the layout is attached.
        ivLeft = findViewById(R.id.iv_btn_left)
        ivRight = findViewById(R.id.iv_btn_right)
        ivLeftLine = findViewById(R.id.iv_btn_left_line)
        ivRightLine = findViewById(R.id.iv_btn_right_line)
        ivStatusError = findViewById(R.id.iv_error)
        ivStatusYes = findViewById(R.id.iv_right)
        cvStatusError = findViewById(R.id.cv_error)
        cvStatusYes = findViewById(R.id.cv_right)
        tvTitle = findViewById(R.id.tv_answer)
        ivRedBag = findViewById(R.id.iv_answer_red_bag)

        refreshView()
    }

    private fun refreshView(){
        //一堆数据
        val leftLines = listOf(
            Api.Image.answer_btn_normal_left_line,
            Api.Image.answer_btn_yes_left_line,
            Api.Image.answer_btn_error_left_line
        )
        val rightLines = listOf(
            Api.Image.answer_btn_normal_right_line,
            Api.Image.answer_btn_yes_right_line,
            Api.Image.answer_btn_error_right_line
        )
        val left = listOf(
            Api.Image.answer_btn_normal_left,
            Api.Image.answer_btn_yes_left,
            Api.Image.answer_btn_error_left
        )
        val right = listOf(
            Api.Image.answer_btn_normal_right,
            Api.Image.answer_btn_yes_right,
            Api.Image.answer_btn_error_right
        )
        val bgList = listOf(
            R.drawable.shape_answer_btn_bg,
            R.drawable.shape_answer_btn_bg_right,
            R.drawable.shape_answer_btn_bg_error
        )
        // Every list is read with the same index. For Type.Error, value 2 picks the third entry of
        // each list: the error edges and shape_answer_btn_bg_error.
        ivLeftLine.loadNetworkImage(leftLines[type.value])
        ivRightLine.loadNetworkImage(rightLines[type.value])
        ivLeft.loadNetworkImage(left[type.value])
        ivRight.loadNetworkImage(right[type.value])
        baseView.setBackgroundResource(bgList[type.value])
        // The tick and cross images load on every refresh whatever the state; only the visibility
        // of their cards below depends on it.
        ivStatusYes.loadNetworkImage(Api.Image.answer_btn_yes)
        ivStatusError.loadNetworkImage(Api.Image.answer_btn_error)
        ivRedBag?.loadNetworkImage(Api.Image.answer_btn_red_bag)
        // Normal hides both cards, while Right and Error each show only their own card.
        when(type){
            Type.Normal -> {
                cvStatusYes.visibility = View.GONE
                cvStatusError.visibility = View.GONE
            }
            Type.Right ->{
                cvStatusYes.visibility = View.VISIBLE
                cvStatusError.visibility = View.GONE
            }
            Type.Error ->{
                cvStatusError.visibility = View.VISIBLE
                cvStatusYes.visibility = View.GONE
            }
        }
        ivRedBag?.visibility = if (hiddenRedBag) View.GONE else View.VISIBLE
    }


}
