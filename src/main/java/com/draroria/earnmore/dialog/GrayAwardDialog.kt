/*
 * Shows the red packet and diamond amounts just earned, then closes itself. The amount texts are
 * always set. Each area is hidden when its amount is null or zero, so a zero diamond amount shows
 * only the red packet row. A main-looper post dismisses the dialog 1500 ms later and then calls
 * the callback. The empty back handler keeps the back key from closing it.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api

class GrayAwardDialog(
    context: Context,
    private var allRed: Double?,
    private var allDiamond: Double?,
) : BaseDialog(context) {


    /**
     * Called with no arguments once the timed dismissal has run.
     */
    var callback: (() -> Unit)? = null
    var entity: RewardResultEntity? = null
    override fun setupView() {

        //红包
        baseView.findViewById<ImageView>(R.id.iv_red_bag).loadNetworkImage(Api.Image.dialog_red_bag)

        //钻石红包
        baseView.findViewById<ImageView>(R.id.iv_diamond).loadNetworkImage(Api.Image.dialog_diamond_big)


        baseView.findViewById<View>(R.id.cd_content).isVisible = true

        // Both texts are filled even when the visibility checks below hide their areas.
        baseView.findViewById<TextView>(R.id.tv_red_bag_money).text = "+${allRed.price()}"
        baseView.findViewById<TextView>(R.id.tv_diamond_money).text = "+${allDiamond.price()}"


        // Hidden when the amount is missing or zero
        baseView.findViewById<View>(R.id.ll_red_area).isVisible = (allRed ?: 0.0) != 0.0

        baseView.findViewById<View>(R.id.ll_diamond_area).isVisible = (allDiamond ?: 0.0) != 0.0

        //延迟关闭
        Handler(Looper.getMainLooper()).postDelayed({
            // The post is never cancelled, so this still runs 1500 ms after `setupView` even if
            // the dialog was closed another way, and the callback fires then.
            dismiss()
            callback?.invoke()
        }, 1500)


    }

    override fun addLayout(): Int {
        return R.layout.dialog_gray_award
    }


    override fun onBackPressed() {

    }
}
