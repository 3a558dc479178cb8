/*
 * Shows a loading dialog with an animated icon loaded through Glide and an optional tip line that
 * is hidden when no text is given.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog

class LoadingDialog(context: Context, private val content: String? = null) : BaseDialog(context) {
    override fun addLayout(): Int {
        return R.layout.dialog_loading
    }

    override fun setupView() {
        val tvContent = baseView.findViewById<TextView>(R.id.tv_tip)
        tvContent.text = content
        // Null or empty content sets the tip to GONE, so it takes no space next to the icon.
        tvContent.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        val ivLoading = baseView.findViewById<ImageView>(R.id.iv_loading)
        Glide.with(ivLoading).load(R.drawable.icon_loading).into(ivLoading)
    }
}
