/*
 * An image view that can load a remote image named in XML. During construction a url attribute is
 * turned into a full address by Api.Image.getUrl and fetched with Glide. The extension and its
 * Java-callable wrapper load any address directly and skip null or empty ones.
 */
package com.brararel.savemoney.customUI

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.brararel.kwnet.Api
import com.brararel.savemoney.R

class SMImageView : AppCompatImageView {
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
        context.obtainStyledAttributes(attrs, R.styleable.SMImageView)
            .getString(R.styleable.SMImageView_url)?.let {
                loadNetworkImage(Api.Image.getUrl(it))
            }
    }
}

/**
 * 加载网络图片
 */
fun SMImageView.loadNetworkImage(url: String?) {
    if (!url.isNullOrEmpty()) {
        // Glide is bound to the application context, so the request is not tied to an activity
        // lifecycle.
        Glide.with(context.applicationContext)
            .load(url)
            .into(this)
    }
}

/**
 * Both functions would otherwise compile to the same static JVM signature, so JvmName renames this
 * one.
 */
@JvmName("loadNetworkImageOf")
fun loadNetworkImage(view: SMImageView, url: String?) = view.loadNetworkImage(url)
