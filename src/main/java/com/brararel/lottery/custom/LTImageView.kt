/*
 * An image view that, when inflated from XML with a url attribute, turns that value into a full
 * address through the Api image helper and starts loading it during construction.
 */
package com.brararel.lottery.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.brararel.kwnet.Api
import com.brararel.lottery.R

class LTImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // A missing url attribute gives null, so the view stays empty and no request is made.
        context.obtainStyledAttributes(attrs, R.styleable.LTImageView).getString(R.styleable.LTImageView_url)?.apply {
            loadNetworkImage(Api.Image.getUrl(this))
        }
    }
}
