/*
 * Shows a confirmation after a withdrawal request. The close icon only dismisses the dialog. The
 * main button dismisses it and then asks BusHelper to switch to the fragment at index 0, so the
 * user lands back on that tab.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.Api

class WithdrawApplySuccessDialog(context: Context) : BaseDialog(context) {
    override fun setupView() {
        baseView.findViewById<TextView>(R.id.tv_title)
        baseView.findViewById<ImageView>(R.id.iv_bg).loadNetworkImage(Api.Image.dialog_withdraw_bg)
        baseView.findViewById<ImageView>(R.id.iv_close).apply {
            loadNetworkImage(Api.Image.dialog_close_circle)
            setOnClickListener { dismiss() }
        }
        // The same view is looked up twice, once for the scale animation and once for the click
        // handler.
        baseView.findViewById<View>(R.id.cd_btn).scaleAnimationView()
        baseView.findViewById<View>(R.id.cd_btn).setOnClickListener {
            dismiss()
            BusHelper.showFragmentByIndex(0)
        }

    }

    override fun addLayout(): Int {
        return R.layout.dialog_withdraw_apply_success
    }
}
