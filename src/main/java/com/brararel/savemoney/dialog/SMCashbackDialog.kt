/*
 * Shows a cashback amount in a dialog and reports through callback whether the user took the
 * offer. setupView binds the close icon and the debounced card button, and each sets isClick
 * before calling dismiss. The overridden dismiss then passes that flag to callback once the dialog
 * has closed. Analytics events mark opening, closing and clicking.
 */
package com.brararel.savemoney.dialog

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SpanUtils
import com.brararel.savemoney.R
import com.brararel.savemoney.base.SMBaseDialog
import com.brararel.savemoney.entity.SMCashBackEntity
import com.brararel.savemoney.utils.UmengPointHandler
import com.brararel.savemoney.utils.smPrice

class SMCashbackDialog(context: Context, private val item: SMCashBackEntity) :
    SMBaseDialog(context) {
    override fun addLayout(): Int {
        return R.layout.dialog_sm_cash_back
    }

    /**
     * Receives true after the card button and false after the close icon. It must be set before
     * the dialog is dismissed, or no result is delivered.
     */
    var callback: ((Boolean) -> Unit)? = null

    override fun setupView() {

        UmengPointHandler.send("popup_xianjianfudai_v1_open")

        ivClose = findViewById(R.id.iv_close)
        cdButton = findViewById(R.id.cd_button)
        tvMoneyBack = findViewById(R.id.tv_money_back)

        ivClose.setOnClickListener {
            isClick = false
            dismiss()

            UmengPointHandler.send("popup_xianjianfudai_v1_close")
        }

        // Debouncing ignores rapid repeat taps, so one double tap does not run dismiss and the
        // click event twice.
        ClickUtils.applySingleDebouncing(cdButton) {
            isClick = true
            dismiss()

            UmengPointHandler.send("popup_xianjianfudai_v1_click")
        }

        // Builds the amount as a 16sp yuan sign followed by a 60sp bold figure from smPrice, both
        // in the same red.
        SpanUtils.with(tvMoneyBack)
            .append("￥")
            .setForegroundColor(Color.parseColor("#FF4040"))
            .setFontSize(16, true)
            .append(item.orderCashBack.smPrice())
            .setFontSize(60, true)
            .setBold()
            .setForegroundColor(Color.parseColor("#FF4040"))
            .create()
    }


    private var isClick = false
    private lateinit var ivClose: ImageView
    private lateinit var cdButton: CardView
    private lateinit var tvMoneyBack: TextView


    /**
     * The callback runs after super.dismiss, so it sees the isClick value set by whichever handler
     * started the close.
     */
    override fun dismiss() {
        super.dismiss()
        callback?.invoke(isClick)
    }
}
