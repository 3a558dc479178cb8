/*
 * Shows a lottery prompt with network-loaded images, the number of views still needed and a weekly
 * coin total. Opening the dialog and each button click send an analytics event named from
 * umengEvent with an _open, _click_cancel or _click_ok suffix. Both buttons dismiss the dialog and
 * then pass 0 or 1 to callback, so callback must be set before the user taps.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.LotteryInfoEntity
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api

class LotteryBackDialog(context: Context, private val info: LotteryInfoEntity) : BaseDialog(context) {

    private lateinit var tvTitle: TextView
    private lateinit var tvCenter: TextView
    private lateinit var ivBtn: ImageView

    var callback: ((Int) -> Unit)? = null

    private var umengEvent = "lottery_code_back"

    override fun addLayout(): Int {
        return R.layout.dialog_lottery_back
    }


    override fun setupView() {
        // Swallow clicks on the dialog body
        baseView.setOnClickListener { }
        baseView.findViewById<ImageView>(R.id.iv_top_bg).loadNetworkImage(Api.Image.lottery_back_bg_new)
        baseView.findViewById<ImageView>(R.id.iv_btn).loadNetworkImage(Api.Image.lottery_back_btn_new)
        baseView.findViewById<ImageView>(R.id.iv_close).loadNetworkImage(Api.Image.dialog_close_circle)

        tvTitle = baseView.findViewById(R.id.tv_memo)
        tvCenter = baseView.findViewById(R.id.tv_money)
        ivBtn = baseView.findViewById(R.id.iv_btn)

        // A missing progress counts as 0 and a missing maximum as 3. For example, progress 1 of
        // max 3 gives count 2. When progress equals the max, count keeps the max, so 3 of 3 still
        // shows 3 rather than 0.
        val progress = info.progressBar ?: 0
        var count = info.progressMax ?: 3
        if (progress != count) {
            // 获得还需要的剩余值
            count -= progress
        }
        tvTitle.text = "再看${count}次"

        tvCenter.text = "${info.weekRewardSum.price()}金币"

        umengEvent = "lottery_code_back"
        InitUtils.sendEvent("${umengEvent}_open")

        // Single debouncing drops rapid repeat taps, so dismiss, the event and the callback fire
        // once per burst of taps.
        ClickUtils.applySingleDebouncing(baseView.findViewById<View>(R.id.iv_close)) {
            dismiss()
            InitUtils.sendEvent("${umengEvent}_click_cancel")
            callback?.invoke(0)
        }
        ClickUtils.applySingleDebouncing(ivBtn) {
            dismiss()
            InitUtils.sendEvent("${umengEvent}_click_ok")
            callback?.invoke(1)
        }
    }

    // The back key does not close this dialog
    override fun onBackPressed() {

    }
}
