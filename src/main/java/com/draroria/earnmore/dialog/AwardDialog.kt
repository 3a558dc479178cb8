/*
 * Shows a short reward popup for a RewardResultEntity. setupView loads two network images and
 * writes the red-bag and diamond totals with a leading "+". It hides either row whose amount is
 * zero and posts a dismiss to run 1.5 seconds later on the main thread.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api

class AwardDialog(context: Context, private var reward: RewardResultEntity) :
    BaseDialog(context) {

    var entity: RewardResultEntity? = null

    /**
     * Left empty so the back key cannot close the popup. It goes away only through the delayed
     * dismiss at the end of setupView.
     */
    override fun onBackPressed() {

    }

    override fun addLayout(): Int {
        return R.layout.dialog_award
    }

    override fun setupView() {

        baseView.findViewById<ImageView>(R.id.iv_red_bag).loadNetworkImage(Api.Image.dialog_red_bag)
        baseView.findViewById<ImageView>(R.id.iv_diamond).loadNetworkImage(Api.Image.dialog_diamond_big)
        baseView.findViewById<View>(R.id.cd_content).visibility = View.VISIBLE
        baseView.findViewById<TextView>(R.id.tv_red_bag_money).text =
            "+" + reward.allRed.price()
        baseView.findViewById<TextView>(R.id.tv_diamond_money).text =
            "+" + reward.allDiamond.price()
        // Areas are hidden when the whole-number part of the amount is zero
        baseView.findViewById<View>(R.id.ll_red_area).visibility =
            if ((reward.allRed?.toInt() ?: 0) == 0) View.GONE else View.VISIBLE
        // Same rule as the red-bag row, with a null allDiamond treated as zero.
        baseView.findViewById<View>(R.id.ll_diamond_area).visibility =
            if ((reward.allDiamond?.toInt() ?: 0) == 0) View.GONE else View.VISIBLE

        // A new Handler on the main looper runs dismiss 1500 ms after setupView, whether or not
        // the user touches anything.
        Handler(Looper.getMainLooper()).postDelayed({
            dismiss()
        }, 1500)
    }

}
