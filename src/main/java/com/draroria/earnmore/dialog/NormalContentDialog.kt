/*
 * Shows a yes/no dialog with an optional title and message and reports the choice as a Boolean
 * through resultCallback. Each button dismisses the dialog and then invokes the callback. The back
 * key does nothing, so only the buttons close it.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog

class NormalContentDialog(context: Context, private val title: String?, private val content: String?) : BaseDialog(context) {
    var resultCallback: ((Boolean) -> Unit)? = null
    override fun addLayout() = R.layout.dialog_temp_login
    override fun setupView() {
        // Registering an empty listener makes the root view clickable, so taps on it are consumed
        // without any action.
        baseView.setOnClickListener { }
        baseView.findViewById<TextView>(R.id.tv_title).apply {
            text = title
            // A null or empty title hides the title view instead of showing a blank line, and the
            // message below is handled the same way.
            visibility = if(title.isNullOrEmpty()){View.GONE}else{View.VISIBLE}
        }
        baseView.findViewById<TextView>(R.id.tv_tip).apply {
            text = content
            visibility = if(content.isNullOrEmpty()){View.GONE}else{View.VISIBLE}
        }
        baseView.findViewById<Button>(R.id.btn_cancel).apply {
            text = "取消"
            setOnClickListener {
                dismiss()
                resultCallback?.invoke(false)
            }
        }
        baseView.findViewById<Button>(R.id.btn_ok).apply {
            text = "确定"
            setOnClickListener {
                dismiss()
                resultCallback?.invoke(true)
            }
        }
    }

    /**
     * Left empty without calling super, so the back key neither dismisses the dialog nor triggers
     * the callback.
     */
    override fun onBackPressed() {
    }
}
