/*
 * Shows an image that, when the layout attributes give a path string, is turned into a URL by
 * Api.Image.getUrl and loaded through loadNetworkImage. Every constructor forwards to initView, so
 * the load starts during construction whichever constructor is used.
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.draroria.earnmore.R
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.Api

class NetworkImageView : AppCompatImageView {
    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.NetworkImageView)
        val path = array.getString(0)
        // Without the attribute, no load is started.
        if (path != null) {
            this.loadNetworkImage(Api.Image.getUrl(path))
        }
    }

}
