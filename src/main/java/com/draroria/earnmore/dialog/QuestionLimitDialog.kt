/*
 * Shows a dialog offering three withdrawal amount tiers, a balance and an expiry countdown for the
 * grade given as id. setupView binds the views, sends an open event and calls requestForData. The
 * server reply is kept in info and drawn by refreshViews, and a TimerHandler counts down to
 * dismissal. The button plays a reward video, reports it to the server, and on success animates
 * the new totals, posts a home refresh event and reloads the data. The click handlers,
 * refreshViews and the timer all share current, info, seconds and timer.
 */
package com.draroria.earnmore.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.EventEntity
import com.draroria.earnmore.entity.LimitRewardInfoEntity
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.AnimaUtils
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.TimerHandler
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.showAdCallbackToast
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.ApiNet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * id is sent both as dayWithdrawGrade when loading and as grade when reporting a watched video.
 */
class QuestionLimitDialog(context: Context, val id: Int) : BaseDialog(context) {
    private val eventValue = "withdraw_limit"
    private lateinit var tvTag: TextView
    private lateinit var tvItem0: TextView
    private lateinit var ivItemNormal0: ImageView
    private lateinit var ivItemSelected0: ImageView
    private lateinit var tvItem1: TextView
    private lateinit var ivItemNormal1: ImageView
    private lateinit var ivItemSelected1: ImageView
    private lateinit var tvItem2: TextView
    private lateinit var ivItemNormal2: ImageView
    private lateinit var ivItemSelected2: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvBottom: TextView
    private lateinit var rlBtn: View

    private lateinit var rlItem0: RelativeLayout
    private lateinit var rlItem1: RelativeLayout
    private lateinit var rlItem2: RelativeLayout
    private lateinit var ivClose: ImageView

    /**
     * Index of the selected tier. Only the three item clicks set it, so it stays in 0..2 and is
     * safe to use as an index in refreshViews.
     */
    private var current = 0
    /**
     * Stays null until the first response arrives, so refreshViews reads every field through safe
     * calls.
     */
    private var info: LimitRewardInfoEntity? = null
    /**
     * Remaining seconds, derived from info.countdown in milliseconds.
     */
    private var seconds: Int = 0
    private var timer: TimerHandler? = null
    override fun setupView() {
        InitUtils.sendEvent("${eventValue}_open")
        tvItem0 = findViewById(R.id.tv_item_0)
        ivItemNormal0 = findViewById(R.id.iv_normal_0)
        ivItemSelected0 = findViewById(R.id.iv_selected_0)
        tvItem1 = findViewById(R.id.tv_item_1)
        ivItemNormal1 = findViewById(R.id.iv_normal_1)
        ivItemSelected1 = findViewById(R.id.iv_selected_1)
        tvItem2 = findViewById(R.id.tv_item_2)
        ivItemNormal2 = findViewById(R.id.iv_normal_2)
        ivItemSelected2 = findViewById(R.id.iv_selected_2)
        tvTag = findViewById(R.id.tv_limit_tag)
        tvTitle = findViewById(R.id.tv_title)
        rlBtn = findViewById(R.id.rl_cv_btn)
        tvBottom = findViewById(R.id.tv_bottom_memo)
        rlItem0 = findViewById(R.id.rl_item_0)
        rlItem1 = findViewById(R.id.rl_item_1)
        rlItem2 = findViewById(R.id.rl_item_2)
        ivClose = findViewById(R.id.iv_limit_close)
        ivClose.setOnClickListener {
            InitUtils.sendEvent("${eventValue}_close")
            dismiss()
        }
        rlItem0.setOnClickListener {
            current = 0
            refreshViews()
        }
        rlItem1.setOnClickListener {
            current = 1
            refreshViews()
        }
        rlItem2.setOnClickListener {
            current = 2
            refreshViews()
        }
        requestForData()
        rlBtn.setOnClickListener {
            InitUtils.sendEvent("${eventValue}_click")
            launch {
                val adInfoM = withContext(Dispatchers.IO) {
                    // suspendCoroutine turns the ad callback into a returned value. The callback
                    // must resume only once, because a second resume throws. If it is never
                    // called, this coroutine stays suspended.
                    suspendCoroutine { s ->
                        TDADUtils.openRewardVideoAd(
                            MyUser.adConfig?.scene?.daywithdraw
                        ) {
                            s.resume(it)
                        }
                    }
                }
                val adM = adInfoM.info
                // With no ad info, a toast chosen from adInfoM.type is shown and nothing is
                // reported to the server.
                if (adM == null) {
                    showAdCallbackToast(adInfoM.type)
                    return@launch
                }
                val entity = withContext(Dispatchers.IO) {
                    ApiNet.go<RewardResultEntity>(
                        "/reward/video/rewardVideo",
                        mapOf(
                            "adId" to adM.showId,
                            "adrecourcePrice" to adM.ecpm,
                            "rewardVideoType" to 3,
                            "grade" to this@QuestionLimitDialog.id
                        ),
                        "post"
                    )
                }
                // A missing code counts as a failure, just like a non-zero code.
                if (entity.code == null || entity.code != 0) {
                    showToast(entity.msg)
                } else {
                    AnimaUtils.start(
                        entity.data?.allRed,
                        MyUser.weakHomeRed?.get(),
                        entity.data?.allDiamond,
                        MyUser.weakHomeDiamond?.get(),
                        this@QuestionLimitDialog
                    )
                    EventBus.getDefault().post(EventEntity("QUESTION_HOME_REFRESH"))
                    // Reloads the tier data after a reward and restarts the countdown from the
                    // server's new countdown value.
                    requestForData()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun requestForData() {
        launch {
            val entity = withContext(Dispatchers.IO) {
                ApiNet.go<LimitRewardInfoEntity>(
                    "/subject/daywithdraw/goWithdraw",
                    mapOf(
                        "dayWithdrawGrade" to id,
                    ),
                    "post"
                )
            }
            info = entity.data
            refreshViews()
            // Stops any earlier timer before replacing it. Without this, a reload would leave two
            // timers decrementing the same seconds and writing to tvTag.
            timer?.stop()
            // Integer division drops partial seconds. For example, a countdown of 125500 gives
            // 125, and a null countdown gives 0, which starts no timer.
            seconds = (info?.countdown ?: 0) / 1000
            if (seconds > 0) {
                timer = TimerHandler(1000, true) {
                    seconds -= 1
                    // With 125 seconds, the first tick shows 124 as "02:04". When seconds reaches
                    // 0 the tag shows "00:00", and the next tick drops it to -1, stops the timer
                    // and closes the dialog.
                    if (seconds < 0) {
                        timer?.stop()
                        dismiss()
                        return@TimerHandler
                    }
                    tvTag.text = String.format("%02d:%02d失效", seconds / 60, seconds % 60)
                }
                timer?.start()
            }
        }
    }

    /**
     * Stops the timer on every dismissal, whether from the close button or from expiry, so later
     * ticks do not update the views of a closed dialog.
     */
    override fun dismiss() {
        super.dismiss()
        timer?.stop()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshViews() {
        // The balance uses price(4) while the tier amounts use the default price().
        tvTitle.text = "${info?.tempAmount.price(4)}元"
        tvItem0.text = "${info?.limitAmount.price()}元"
        tvItem1.text = "${info?.limitAmount2.price()}元"
        tvItem2.text = "${info?.limitAmount3.price()}元"
        // Each item shows exactly one of its two images: the selected one for the item at current
        // and the normal one for the others.
        ivItemNormal0.visibility = if (current == 0) View.GONE else View.VISIBLE
        ivItemSelected0.visibility = if (current != 0) View.GONE else View.VISIBLE
        ivItemNormal1.visibility = if (current == 1) View.GONE else View.VISIBLE
        ivItemSelected1.visibility = if (current != 1) View.GONE else View.VISIBLE
        ivItemNormal2.visibility = if (current == 2) View.GONE else View.VISIBLE
        ivItemSelected2.visibility = if (current != 2) View.GONE else View.VISIBLE
        tvItem0.setTextColor((current == 0).opt("#ffffff".toColorInt(), "#7A2A16".toColorInt()))
        tvItem1.setTextColor((current == 1).opt("#ffffff".toColorInt(), "#7A2A16".toColorInt()))
        tvItem2.setTextColor((current == 2).opt("#ffffff".toColorInt(), "#7A2A16".toColorInt()))
        // Rebuilds the whole condition text on each refresh. The required amount is looked up from
        // the three limits by current, so it follows the selected item, and the current balance is
        // shown after it.
        SpanUtils.with(tvBottom)
            .append("提现条件\n\n").setBold().setForegroundColor("#7A2A16".toColorInt())
            .setFontSize(16, true)
            .append("满足条件立即提现：余额满足").setForegroundColor("#7C5E53".toColorInt())
            .setFontSize(12, true).append(
                listOf(info?.limitAmount, info?.limitAmount2, info?.limitAmount3)[current].price()
            ).setForegroundColor("#F03434".toColorInt()).setFontSize(12, true)
            .append("元\n当前余额：").setForegroundColor("#7C5E53".toColorInt()).setFontSize(12, true)
            .append(info?.tempAmount.price(4)).setForegroundColor("#F03434".toColorInt())
            .setFontSize(12, true).append("元\n仅通过观看激励视频增加的红包会增加进度")
            .setForegroundColor("#7C5E53".toColorInt()).setFontSize(12, true).create()
    }

    /**
     * Supplies the layout that setupView's findViewById calls look up, so every id used there must
     * exist in it.
     */
    override fun addLayout(): Int {
        return R.layout.dialog_question_limit
    }
}
