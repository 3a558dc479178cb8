/*
 * Shows the current clipboard text and asks the user to confirm using it, reporting the answer
 * through callback. The OK button reports true. The cancel button and the close icon both report
 * false and send the same close event. Each handler sets the flag before dismiss, and the dismiss
 * override hands it to callback.
 */
package com.brararel.savemoney.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClipboardUtils
import com.brararel.savemoney.R
import com.brararel.savemoney.base.SMBaseDialog
import com.brararel.savemoney.utils.UmengPointHandler

class SMCopyHandlerDialog(context: Context):SMBaseDialog(context) {
    override fun addLayout(): Int = R.layout.dialog_sm_copy_handler

    private lateinit var tvContent:TextView
    private lateinit var cdOk:CardView
    private lateinit var cdCancel:CardView
    private lateinit var ivClose:ImageView

    var callback:((Boolean)->Unit)? = null
    private var isClick = false

    override fun setupView() {
        tvContent = findViewById(R.id.tv_content)
        cdOk = findViewById(R.id.cd_button_ok)
        cdCancel = findViewById(R.id.cd_button_cancel)
        ivClose = findViewById(R.id.iv_close)

        // Reads the clipboard when the view is set up, so the dialog shows whatever text was
        // copied at that moment.
        tvContent.text = ClipboardUtils.getText()

        cdCancel.setOnClickListener {
            isClick = false
            dismiss()
            UmengPointHandler.send("popup_duanlian_moren_close")

        }

        cdOk.setOnClickListener {
            isClick = true
            dismiss()
            UmengPointHandler.send("popup_duanlian_moren_click")

        }

        ivClose.setOnClickListener {
            isClick = false
            dismiss()
            UmengPointHandler.send("popup_duanlian_moren_close")

        }

        // Sent at the end of setupView, after the clipboard text is displayed and the listeners
        // are attached.
        UmengPointHandler.send("popup_duanlian_moren_show")
    }

    override fun dismiss() {
        super.dismiss()
        callback?.invoke(isClick)
    }

}
