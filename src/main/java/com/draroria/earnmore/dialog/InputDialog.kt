/*
 * Collects one line of text: OK dismisses and hands the field's current text to callback, even
 * when it is empty, while cancel dismisses without calling it.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog

class InputDialog(context: Context) : BaseDialog(context) {

    private lateinit var etInput: EditText
    var callback: ((value: String) -> Unit)? = null

    override fun setupView() {
        // Assigned here, so the lateinit field is set before the OK handler reads it.
        etInput = baseView.findViewById(R.id.et_input)

        baseView.findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        baseView.findViewById<View>(R.id.btn_ok).setOnClickListener {
            dismiss()
            callback?.invoke(etInput.text.toString())
        }
    }

    override fun addLayout(): Int {
        return R.layout.dialog_input
    }
}
