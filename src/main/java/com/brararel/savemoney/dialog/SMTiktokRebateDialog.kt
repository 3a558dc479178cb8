/*
 * Shows the credited amount and maps each of three buttons to an int code passed to callback: -1
 * for close, 2 to go to the mine page, 1 to continue to the live tab. No listener dismisses the
 * dialog, so the callback owner must close it.
 */
package com.brararel.savemoney.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.brararel.savemoney.R
import com.brararel.savemoney.base.SMBaseDialog
import com.brararel.savemoney.utils.smPrice

class SMTiktokRebateDialog(context: Context, val releaseCount: Float) : SMBaseDialog(context) {

    private val gotoMinePage = 2
    private val gotoLiveTab = 1
    private val cancel = -1

    var callback: ((Int)-> Unit)? = null

    override fun addLayout(): Int {
        return R.layout.dialog_get_charge
    }

    override fun setupView() {
        findViewById<TextView>(R.id.tvCharge).text = "×${smPrice(releaseCount.toDouble())}元"
        findViewById<View>(R.id.ivClose).setOnClickListener{
            callback?.invoke(cancel)
        }
        findViewById<View>(R.id.tvGotoCheck).setOnClickListener{
            callback?.invoke(gotoMinePage)
        }

        findViewById<View>(R.id.tvContinue).setOnClickListener{
            callback?.invoke(gotoLiveTab)
        }
    }

}
