/*
 * Shows the withdrawal-success dialog. Setup loads three network images, shows the amount
 * formatted by price() and wires two buttons that close the dialog. The action button also gets
 * scaleAnimationView, and after closing it calls BusHelper.showFragmentByIndex with index 0.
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
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api

class WithdrawSuccessDialog(context: Context, private val money: Double) : BaseDialog(context) {

    override fun addLayout() = R.layout.dialog_withdraw_success

    override fun setupView() {
        // The background, tag and close icons come from Api.Image addresses rather than bundled
        // drawables.
        baseView.findViewById<ImageView>(R.id.iv_bg).loadNetworkImage(Api.Image.dialog_withdraw_bg)
        baseView.findViewById<ImageView>(R.id.iv_wechat).loadNetworkImage(Api.Image.dialog_withdraw_tag)
        baseView.findViewById<ImageView>(R.id.iv_close).loadNetworkImage(Api.Image.dialog_close_circle)

        baseView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        baseView.findViewById<TextView>(R.id.tv_money).text = money.price()

        scaleAnimationView(baseView.findViewById<View>(R.id.cd_btn))
        baseView.findViewById<View>(R.id.cd_btn).setOnClickListener {
            // The dialog is dismissed before BusHelper is told to show index 0.
            dismiss()
            BusHelper.showFragmentByIndex(0)
        }
    }
}
