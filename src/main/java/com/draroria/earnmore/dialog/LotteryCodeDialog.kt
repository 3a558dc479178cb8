/*
 * A modal dialog that shows lottery-code progress from a LotteryInfoEntity and reports the user's
 * choice through callback. setupView loads the network images and reads the entity's counters,
 * using defaults where they are null. It then picks a state (daily limit reached, more ads needed,
 * or code earned) and sets the texts, visibility, action code and analytics event prefix before
 * sending the open event. The close icon and the debounced button each dismiss, send an event with
 * that prefix and invoke callback.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.LotteryInfoEntity
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api

class LotteryCodeDialog(context: Context, private val info: LotteryInfoEntity) : BaseDialog(context) {
    private lateinit var tvTitle: TextView
    private lateinit var tvCenter: TextView
    private lateinit var ivCoin: ImageView
    private lateinit var ivCode: ImageView
    private lateinit var leftImageView: ImageView
    private lateinit var rightImageView: ImageView

    private lateinit var tvBtn: TextView
    /**
     * Prefix for the _open, _close and _click analytics events; setupView may replace it before
     * the open event is sent, so all three events share one prefix.
     */
    private var umengEvent = "lottery_code"

    // 回调动作：0 关闭，1 继续，2 今日已达上限
    private var action = 0

    /**
     * Set by the caller before the user taps; if it is null, closing still works but nothing is
     * notified.
     */
    var callback: ((action: Int) -> Unit)? = null

    override fun addLayout(): Int {
        return R.layout.dialog_lottery_code
    }

    override fun setupView() {
        baseView.setOnClickListener {
            // 空实现禁止点击外部关闭
        }

        baseView.findViewById<ImageView>(R.id.iv_top_bg).loadNetworkImage(Api.Image.dialog_new_top_bg)
        baseView.findViewById<ImageView>(R.id.iv_bg).loadNetworkImage(Api.Image.dialog_new_bg)
        baseView.findViewById<ImageView>(R.id.iv_code_bg).loadNetworkImage(Api.Image.lottery_code_center_bg)
        baseView.findViewById<ImageView>(R.id.iv_code_coin).loadNetworkImage(Api.Image.lottery_code_coin)
        leftImageView = baseView.findViewById(R.id.iv_left)
        leftImageView.loadNetworkImage(Api.Image.dialog_new_left_line)
        rightImageView = baseView.findViewById(R.id.iv_right)
        rightImageView.loadNetworkImage(Api.Image.dialog_new_right_line)
        baseView.findViewById<ImageView>(R.id.iv_top_close).run {
            loadNetworkImage(Api.Image.dialog_close_white)
            // 关闭
            setOnClickListener {
                // Dismisses first, then logs, then reports action 0 whatever state was chosen.
                dismiss()
                InitUtils.sendEvent("${umengEvent}_close")
                callback?.invoke(0)
            }
        }

        tvTitle = baseView.findViewById(R.id.tv_title)
        tvCenter = baseView.findViewById(R.id.tv_message)
        tvBtn = baseView.findViewById(R.id.tv_btn)
        ivCode = baseView.findViewById(R.id.iv_code_bg)
        ivCoin = baseView.findViewById(R.id.iv_code_coin)
        // Null fields fall back to a max of 3, no codes, no progress and a daily cap of 6.
        val max = info.progressMax ?: 3
        val lotteryNum = info.lotteryNum ?: 0
        val progressBar = info.progressBar ?: 0
        val todayRewardNum = info.todayRewardNum ?: 6
        // Example: lotteryNum 6, todayRewardNum 6, progressBar 3, max 3 selects the limit state
        // with action 2. With lotteryNum 6 and progressBar 2, neither branch runs, so the layout's
        // own texts, action 0 and the prefix lottery_code are kept.
        if (lotteryNum >= todayRewardNum && progressBar == max) {
            tvTitle.text = "恭喜您获得抽奖码"
            tvBtn.text = "去赚红包"
            tvCenter.text = "今日抽奖码已达上限\n明日在来哦~"
            action = 2
            umengEvent = "lottery_code_limit"
            rightImageView.visibility = View.VISIBLE
            leftImageView.visibility = View.VISIBLE
            ivCode.visibility = View.VISIBLE
            ivCoin.visibility = View.GONE
        }
        // This block requires lotteryNum below the cap, so it never overrides the limit state
        // above.
        if (lotteryNum < todayRewardNum) {
            if (progressBar < max) {
                // Example: max 3 and progressBar 1 gives a title asking for 2 more ad views.
                tvTitle.text = "再看${max - progressBar}次广告\n获得1个抽奖码"
                tvBtn.text = "继续观看"
                // Builds the weekly reward sum, formatted by price(), as pink text followed by
                // grey text, both at 12 dp.
                SpanUtils
                    .with(tvCenter)
                    .append("${info.weekRewardSum.price()}金币").setFontSize(12, true)
                    .setForegroundColor(Color.parseColor("#FF4C79"))
                    .append("等你瓜分！").setFontSize(12, true)
                    .setForegroundColor(Color.parseColor("#666666"))
                    .create()
                action = 1
                umengEvent = "lottery_code_will_pick"
                rightImageView.visibility = View.GONE
                leftImageView.visibility = View.GONE
                ivCode.visibility = View.GONE
                ivCoin.visibility = View.VISIBLE
            } else {
                tvTitle.text = "恭喜您获得抽奖码"
                tvBtn.text = "继续瓜分"
                SpanUtils
                    .with(tvCenter)
                    .append("${info.weekRewardSum.price()}金币").setFontSize(12, true)
                    .setForegroundColor(Color.parseColor("#FF4C79"))
                    .append("等你瓜分！").setFontSize(12, true)
                    .setForegroundColor(Color.parseColor("#666666"))
                    .create()
                action = 1
                umengEvent = "lottery_code_pick"
                rightImageView.visibility = View.VISIBLE
                leftImageView.visibility = View.VISIBLE
                ivCode.visibility = View.VISIBLE
                ivCoin.visibility = View.GONE
            }
        }
        InitUtils.sendEvent("${umengEvent}_open")
        scaleAnimationView(baseView.findViewById<View>(R.id.cd_btn))
        // Repeated quick taps on cd_btn are ignored, so the callback fires once per tap burst.
        ClickUtils.applySingleDebouncing(baseView.findViewById<View>(R.id.cd_btn)) {
            dismiss()
            InitUtils.sendEvent("${umengEvent}_click")
            callback?.invoke(action)
        }
    }

    /**
     * Leaving out the super call keeps the back key from cancelling the dialog, so the close icon
     * and the button are the only ways out.
     */
    override fun onBackPressed() {
        // 不允许返回键
    }

}
