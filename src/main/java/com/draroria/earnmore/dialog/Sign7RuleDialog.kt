/*
 * Shows the seven-day sign rule layout in a dialog whose only wired control is a close image,
 * loaded from a network URL, that dismisses it.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.widget.ImageView
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.Api

class Sign7RuleDialog(context: Context) : BaseDialog(context) {

    override fun setupView() {
        val close = baseView.findViewById<ImageView>(R.id.iv_close)
        close.loadNetworkImage(Api.Image.dialog_close_circle)
        close.setOnClickListener { dismiss() }
    }

    override fun addLayout(): Int {
        return R.layout.dialog_sign7_rule
    }
}
