/*
 * A bottom-tab cell inflated from a layout that holds an icon and a title. Assigning isCurrent
 * picks the selected or normal icon URL and text color and loads them at once. Icon URLs and
 * colors must therefore be set before isCurrent, because changing them later does not refresh the
 * cell. setIconTag places an optional image badge over the icon.
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.draroria.earnmore.R
import com.draroria.earnmore.utils.dp2pxAuto
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.Api

open class EMTabItemView : FrameLayout {
    var isModify = false
    var textColor: Int? = Color.parseColor("#999999")
    var selectTextColor: Int? = Color.parseColor("#FF4040")
    var iconUrl: String? = null
    var selectIconUrl: String? = null
    var text: String? = null
        set(value) {
            field = value
            tvTitle.text = value
        }

    open var isCurrent: Boolean = false
        set(value) {
            field = value
            // With isModify set, the URL ignores the selection state and is used without
            // Api.Image.getUrl. Otherwise, for example, isCurrent = true picks selectIconUrl and
            // resolves it through Api.Image.getUrl.
            var url = if (isModify) {
                selectIconUrl ?: iconUrl
            } else {
                Api.Image.getUrl((if (value) selectIconUrl else iconUrl) ?: "")
            }
            val textColor = if (value) {
                selectTextColor
            } else {
                this.textColor
            }
            ivIcon.loadNetworkImage(url)
            // A null color falls back to 0, which is a fully transparent color int.
            tvTitle.setTextColor(textColor ?: 0)
        }

    lateinit var ivIcon: ImageView
    lateinit var tvTitle: TextView

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.item_tab_item_em, this)
        ivIcon = findViewById(R.id.iv_tab_icon)
        tvTitle = findViewById(R.id.tv_tab_title)
    }

    /**
     * 图标上面的标签
     */
    fun setIconTag(
        imgUrl: String,
        viewWidth: Int? = 23.dp2pxAuto(context),
        viewHeight: Int? = 10.dp2pxAuto(context)
    ) {
        // Searched within this view, so with several tabs in one hierarchy each tab changes its
        // own ivIconTag.
        val view = findViewById<ImageView?>(R.id.ivIconTag)
        view?.apply {
            // An empty URL leaves the badge exactly as it was.
            if (imgUrl.isNotEmpty()){
                loadNetworkImage(imgUrl)

                viewWidth?.let {
                    layoutParams.width = it
                }

                viewHeight?.let {
                    layoutParams.height = it
                }

                // The badge's parent in item_tab_item_em must be a RelativeLayout, or this cast
                // throws.
                val params = this.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = (-10.5f).dp2pxAuto(context)
                // The negative bottom margin equals the badge height, 10dp by default, and pulls
                // the badge down by that full height. The -10.5dp left margin shifts it left in
                // the same way.
                params.bottomMargin = -(viewHeight ?: 0)
            }
        }
    }
}
