/*
 * Shows a withdrawal-chance prompt. Its content depends on whether a WithdrawChanceEntity is
 * present and, optionally, on an amount already withdrawn. Both buttons dismiss the dialog, log an
 * event through sendEvent and then report through complete: true for the main button and false for
 * close. The back key is blocked, so complete always fires through one of those two buttons.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.WithdrawChanceEntity
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api

/**
 * link is passed straight to BaseDialog. successType only changes the wording of the top message.
 */
class WithdrawChanceDialog(context: Context, private val chance: WithdrawChanceEntity?, private val withdrawMoney: Double? = null, private val successType: Int = 0, link: String = "") : BaseDialog(context, link) {

    /**
     * These lateinit views are assigned in setupView and are not read anywhere else.
     */
    private lateinit var tvMoney: TextView
    private lateinit var tvUnit: TextView
    private lateinit var tvTag: TextView
    private lateinit var tvMessage: TextView
    private lateinit var tvBtn: TextView
    private lateinit var tvTopMessage: TextView
    var complete: ((Boolean) -> Unit)? = null

    override fun setupView() {
        // Swallow clicks on the content area
        baseView.setOnClickListener {  }
        sendEvent(EventType.Open)
        findViewById<ImageView>(R.id.iv_dialog_bg).loadNetworkImage(Api.Image.dialog_withdraw_chance_bg)
        findViewById<ImageView>(R.id.iv_btn_bg).apply {
            setOnClickListener {
                dismiss()
                sendEvent(EventType.Click)
                complete?.invoke(true)
            }
            loadNetworkImage(Api.Image.dialog_withdraw_chance_btn)
        }
        findViewById<ImageView>(R.id.iv_wechat).loadNetworkImage(Api.Image.iv_wechat_white)
        findViewById<ImageView>(R.id.iv_close).apply {
            setOnClickListener {
                dismiss()
                sendEvent(EventType.Close)
                complete?.invoke(false)
            }
            loadNetworkImage(Api.Image.dialog_close_white)
        }
        tvMoney = findViewById(R.id.tv_money)
        tvUnit = findViewById(R.id.tv_unit)
        tvTag = findViewById(R.id.tv_tag)
        tvBtn = findViewById(R.id.tv_btn)
        tvMessage = findViewById(R.id.tv_message)
        tvTopMessage = findViewById(R.id.tv_top_message)
        // The top message is made visible whenever withdrawMoney is set, but its text is written
        // only in the branch where chance is null.
        tvTopMessage.visibility = if (withdrawMoney == null) View.GONE else View.VISIBLE
        if (chance == null) {
            tvMessage.text = "今日未领取"
            tvBtn.text = "继续赚钱"
            tvMoney.text = "100"
            tvTag.visibility = View.VISIBLE
            // A successType of 0 inserts the first opt choice, the empty string. Any other value
            // inserts "申请" before "提现".
            tvTopMessage.text = "恭喜成功${(successType == 0).opt("", "申请")}提现${withdrawMoney.price()}元！"
        } else {
            tvMessage.text = "尚未提现"
            tvBtn.text = "立即提现"
            // When chance is present, the amount text comes from chance.amount and the tag is
            // hidden. INVISIBLE keeps the tag's space in the layout.
            tvMoney.text = chance.amount.price()
            tvTag.visibility = View.INVISIBLE
        }

        findViewById<View>(R.id.rl_cv_btn).scaleSmallAnimationView()
    }

    override fun addLayout(): Int {
        return R.layout.dialog_withdraw_chance
    }

    // The back key is ignored; the dialog closes only through its buttons
    override fun onBackPressed() {

    }
}
