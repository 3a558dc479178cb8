/*
 * Custom tab cell that inflates item_tab into itself and exposes properties whose setters push
 * values straight into the child views. title and imageUrl show or hide their views, isCurrent
 * toggles the underline card and the text colour, and bridge drives a numeric badge. initView must
 * assign every lateinit view before any setter runs, because it then calls the imageUrl and bridge
 * setters to start with the image and badge hidden.
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.draroria.earnmore.R
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.opt

class TabItemView : FrameLayout {

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) {
        //inflate layout
        contentView = View.inflate(context, R.layout.item_tab, null)
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        //get view
        ivTab = contentView.findViewById(R.id.iv_tab_item)
        tvTab = contentView.findViewById(R.id.tv_tab_item)
        flTabTag = contentView.findViewById(R.id.fl_tab_tag)
        tvTabTag = contentView.findViewById(R.id.tv_tab_tag)
        cdLine = contentView.findViewById(R.id.cv_tab_item)

        //init data
        imageUrl = null
        // Both colours are only read when isCurrent is set, so changing them later does not
        // recolour the text until isCurrent is assigned again.
        normalColor = Color.parseColor("#88FFFFFF")
        selectedColor = Color.parseColor("#FFFFFFFF")
        bridge = 0
    }

    var title: String? = null
        set(value) {
            field = value

            tvTab.text = title
            // Title is never set during initView, so the text view keeps whatever visibility the
            // layout gives it until the first assignment; assigning null hides it.
            tvTab.visibility = if (title == null) View.GONE else View.VISIBLE
        }

    var imageUrl: String? = null
        set(value) {
            field = value

            ivTab.visibility = if (imageUrl == null) View.GONE else View.VISIBLE
            loadNetworkImage(ivTab, imageUrl)
        }

    var isCurrent: Boolean = false
        set(value) {
            field = value
            cdLine.visibility = if (isCurrent) View.VISIBLE else View.GONE
            // The flag is passed to opt along with selectedColor and normalColor, so the colour is
            // recomputed on every assignment, even when the value is unchanged.
            tvTab.setTextColor(opt(value, selectedColor, normalColor))
        }

    var normalColor: Int = 0

    var selectedColor: Int = 0

    var bridge: Int = 0
        set(value) {
            field = value
            // Only a positive count shows the badge, e.g. 5 shows a badge reading 5; zero or a
            // negative value hides it, though the text is still written.
            flTabTag.visibility = if (value > 0) View.VISIBLE else View.GONE
            tvTabTag.text = value.toString()
        }

    private lateinit var contentView: View

    private lateinit var ivTab: ImageView

    private lateinit var tvTab: TextView

    private lateinit var flTabTag: FrameLayout
    private lateinit var tvTabTag: TextView

    private lateinit var cdLine: CardView

}
