/*
 * Tells the user that a phone top-up failed and will be refunded, and asks them to authorise a
 * WeChat binding. The debounced button reports true and the close icon reports false through
 * callback, which dismiss invokes after closing. No analytics events are sent from this dialog.
 */
package com.brararel.savemoney.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.brararel.savemoney.R
import com.brararel.savemoney.base.SMBaseDialog

/**
 * money is inserted as a Kotlin Double string, so a value of 5.0 appears as 5.0 in the message and
 * 12.5 appears as 12.5.
 */
class SMMobileChargeBackDialog(context: Context, val money: Double?) : SMBaseDialog(context) {
    override fun addLayout(): Int = R.layout.dialog_sm_mobile_charge_back
    private lateinit var tvContent: TextView
    private lateinit var rlButton: RelativeLayout
    private lateinit var ivClose: ImageView
    var callback: ((Boolean) -> Unit)? = null
    private var isClick = false

    override fun setupView() {
        tvContent = findViewById(R.id.tv_content)
        rlButton = findViewById(R.id.rl_btn)
        ivClose = findViewById(R.id.iv_close)
        // A null money leaves the compensation amount out of the message.
        tvContent.text = if (money != null)
            "您有一笔话费充值失败，我们将为您原路退款并且补偿${money}元，需要您授权绑定微信号。"
        else
            "您有一笔话费充值失败，我们将为您原路退款，需要您授权绑定微信号。"

        ClickUtils.applySingleDebouncing(rlButton) {
            isClick = true
            dismiss()
        }

        ivClose.setOnClickListener {
            isClick = false
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        callback?.invoke(isClick)
    }
}
