/*
 * Shows one day's sign reward and reports which button closed it through resultCallback. setupView
 * binds the views and makes each button set resultType and then dismiss. refreshView then fills
 * the texts from sign. The overridden dismiss calls resultCallback on every dismissal with the
 * last recorded resultType. That value stays 0 when the dialog is dismissed without a button
 * click.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.Sign7ListEntity
import com.draroria.earnmore.entity.getShowReward
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api

class Sign7V2Dialog(
    context: Context,
    private val sign: Sign7ListEntity.Sign?,
    private val isSignResult: Boolean = false,
) : BaseDialog(context) {



    private lateinit var tvMoney: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvMemo: TextView
    private lateinit var tvButton: TextView
    private lateinit var rlButton: RelativeLayout
    private lateinit var tvOnly: TextView
    private lateinit var ivClose: ImageView

    //0:关闭 1:双倍领取 2：单倍领取
    private var resultType = 0
    /**
     * Invoked only from dismiss, after the dialog is gone; assign it before any dismissal or the
     * result is lost.
     */
    var resultCallback: ((Int) -> Unit)? = null
    override fun setupView() {
        tvMoney = findViewById(R.id.tvRedEnvelopeAmount)
        tvTitle = findViewById(R.id.tvContinuousSignIn)
        tvMemo = findViewById(R.id.tvRedEnvelopeDetail)
        tvButton = findViewById(R.id.tvDoubleGet)
        rlButton = findViewById(R.id.rlDoubleGet)
        tvOnly = findViewById(R.id.tvOnlyGet)
        ivClose = findViewById(R.id.iv_close)

        ivClose.loadNetworkImage(Api.Image.dialog_close_white)

        ivClose.setOnClickListener {
            resultType = 0
            dismiss()
        }

        tvOnly.setOnClickListener {
            resultType = 2
            dismiss()
        }

        rlButton.setOnClickListener {
            resultType = 1
            dismiss()
        }

        scaleSmallAnimationView(rlButton)

        refreshView()
    }

    private fun refreshView() {

        // A null sign or day -1 leaves the title empty; day 3 gives "已连续签到3天".
        tvTitle.text = if ((sign?.day ?: -1) == -1) "" else "已连续签到" + sign?.day + "天"
        // Only day 7 takes the fixed 100 branch; a null sign has a null day, which is not 7, so it
        // falls into this reward branch.
        if (sign?.day != 7) {
            SpanUtils.with(tvMoney)
                .append(sign?.getShowReward()?.amount.price()).setForegroundColor(Color.parseColor("#F03434")).setFontSize(100, true).setBold()
                .append("元").setForegroundColor(Color.parseColor("#F03434")).setFontSize(40, true)
                .create()

            SpanUtils.with(tvMemo)
                .append("再签" + (7 - (sign?.day ?: 0)) + "天,可获得100元话费券包").setForegroundColor(Color.parseColor("#F03434")).setFontSize(19, true)
                .create()
            // rewardType 3 makes the main button show the single amount with price(1) and hides
            // the single-claim button. Any other type shows the doubled amount, so 0.5 becomes 1.0
            // before price(). ad being true implies sign is non-null, which lets the next line
            // call sign without a safe call.
            val ad = (sign?.getShowReward()?.rewardType == 3)
            tvButton.text = if (ad) "立领" +
                (sign.getShowReward()?.amount ?: 0.0).price(1) + "元现金" else "翻倍领" + (sign?.getShowReward()?.amount?.times(2).price() + "元")
            tvOnly.text = "只领" + sign?.getShowReward()?.amount.price() + "元"
            tvOnly.visibility = if (ad) View.GONE else View.VISIBLE
        } else {

            SpanUtils.with(tvMoney)
                .append("100").setForegroundColor(Color.parseColor("#F03434")).setFontSize(100, true).setBold()
                .append("元").setForegroundColor(Color.parseColor("#F03434")).setFontSize(40, true)
                .create()

            SpanUtils.with(tvMemo).append("话费红包").setForegroundColor(Color.parseColor("#F03434")).setFontSize(34, true).create()

            tvOnly.visibility = View.GONE
            tvButton.text = "立即领取"

            // isSignResult matters only on day 7, replacing the title and button text with the
            // result wording.
            if (isSignResult) {
                tvTitle.text = "恭喜获得"
                tvButton.text = "立即查看"
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss on every path: close, either button, or an outside call.
        resultCallback?.invoke(resultType)
    }

    override fun addLayout(): Int {
        return R.layout.dialog_sign7_v2
    }
}
