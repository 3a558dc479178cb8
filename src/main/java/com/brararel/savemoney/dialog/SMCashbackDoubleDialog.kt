/*
 * Shows a fixed promotional dialog with an image button and a close icon, and reports the user's
 * choice through callback. Each handler sets isClick before dismiss, and the dismiss override
 * passes the flag on. Analytics events mark open, click and close.
 */
package com.brararel.savemoney.dialog

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.ClickUtils
import com.brararel.savemoney.R
import com.brararel.savemoney.base.SMBaseDialog
import com.brararel.savemoney.utils.UmengPointHandler

class SMCashbackDoubleDialog(context: Context):SMBaseDialog(context){
    override fun addLayout(): Int = R.layout.dialog_sm_cash_back_double

    var callback:((Boolean)->Unit)? = null

    private var isClick = false
    override fun setupView() {

        UmengPointHandler.send("popup_xianjianfudai_v2_open")


        ivButton = findViewById(R.id.iv_btn)
        ivClose = findViewById(R.id.iv_close)


        // Debounced so that a fast double tap on the button does not trigger two dismissals.
        ClickUtils.applySingleDebouncing(ivButton) {
            isClick = true
            dismiss()

            UmengPointHandler.send("popup_xianjianfudai_v2_click")
        }

        ivClose.setOnClickListener {
            isClick = false
            dismiss()

            UmengPointHandler.send("popup_xianjianfudai_v2_close")
        }

    }

    private lateinit var ivButton:ImageView
    private lateinit var ivClose:ImageView

    /**
     * Reports isClick after closing. A dismissal not started by either handler passes whatever
     * isClick last held, which is false by default.
     */
    override fun dismiss() {
        super.dismiss()
        callback?.invoke(isClick)
    }
}
