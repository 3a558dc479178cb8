/*
 * Shows a reward popup whose main button plays a rewarded video ad for the given scenario, and
 * whose close button cancels. setupView loads the remote artwork, wires both buttons and fills in
 * the diamond amount and remaining-chance text from the box entity. It then starts a countdown.
 * The countdown runs on a java.util.Timer thread and posts each label update to the main looper. A
 * caller sets resultCallback before the user taps; it receives the ad result, or a Cancel result
 * when the dialog is closed.
 */
package com.draroria.earnmore.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.BoxRewardEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api
import java.util.Timer
import java.util.TimerTask

@SuppressLint("SetTextI18n")
class VideoDiamondDialog(context: Context, private val box: BoxRewardEntity? = null, private val scenario: String? = null, private var seconds: Int? = null) : BaseDialog(context) {

    /**
     * Each exit path calls this after dismiss(), so it can run at most once per tap, and is
     * skipped if nothing assigned it.
     */
    var resultCallback: ((TDADUtils.AdInfoM) -> Unit)? = null
    private var boxTimer: Timer? = null
    var currentSeconds = 0
    override fun setupView() {
        InitUtils.sendEvent("popup_baoxiang_open")
        baseView.findViewById<ImageView>(R.id.iv_top_bg).loadNetworkImage(Api.Image.dialog_new_top)
        baseView.findViewById<ImageView>(R.id.iv_top_other_left).loadNetworkImage(Api.Image.dialog_new_top_other)
        baseView.findViewById<ImageView>(R.id.iv_top_other_right).loadNetworkImage(Api.Image.dialog_new_top_other)
        baseView.findViewById<ImageView>(R.id.iv_top_title_bg).loadNetworkImage(Api.Image.dialog_title_bg)
        baseView.findViewById<ImageView>(R.id.iv_diamond).loadNetworkImage( Api.Image.dialog_diamond_big)
        baseView.findViewById<ImageView>(R.id.iv_finger).loadNetworkImage(Api.Image.dialog_finger)
        baseView.findViewById<ImageView>(R.id.iv_btn_bg).loadNetworkImage(Api.Image.dialog_btn_bg)
        baseView.findViewById<ImageView>(R.id.iv_wechat_tag).loadNetworkImage( Api.Image.dialog_wechat_green)
        baseView.findViewById<TextView>(R.id.tv_bottom).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        baseView.findViewById<ImageView>(R.id.iv_top_close).apply {
            loadNetworkImage(Api.Image.dialog_close_white)
            setOnClickListener {
                InitUtils.sendEvent("popup_baoxiang_close")
                dismiss()
                // There is no ad info on cancel, so a null is paired with ResultType.Cancel.
                resultCallback?.invoke(TDADUtils.AdInfoM(null, TDADUtils.ResultType.Cancel))
            }
        }
        baseView.findViewById<View>(R.id.rl_cv_btn).scaleAnimationView()
        // Debouncing stops quick repeat taps from opening more than one ad. The dialog stays open
        // until the ad reports back through rewardCallback.
        ClickUtils.applySingleDebouncing(baseView.findViewById<View>(R.id.rl_cv_btn)) {
            InitUtils.sendEvent("popup_baoxiang_click")
            TDADUtils.openRewardVideoAd(scenario, rewardCallback = {
                dismiss()
                resultCallback?.invoke(it)
            })
        }
        box?.apply {
            baseView.findViewById<TextView>(R.id.tv_diamond_money).text = "+${diamond?.toDouble().price()}"
            // opt is given the check that 20 minus count (null counted as 0) is not negative, plus
            // that difference and 0. For example, a count of 5 gives the difference 15.
            baseView.findViewById<TextView>(R.id.tv_bottom).text = "仅剩余${(20 - (count ?: 0) >= 0).opt(20 - (count ?: 0), 0)}次机会"
        }
        startTimer()
    }

    // Counts up once a second from the given start and shows the time left of a two-minute window
    private fun startTimer() {
        // With no start value, the timer label is left as the layout defines it.
        if (seconds == null) return
        baseView.findViewById<TextView>(R.id.tv_timer).apply {
            // The value is kept in thousandths of a second: each tick adds 1000, and the display
            // divides by 1000.
            currentSeconds = seconds!!
            boxTimer?.cancel()
            boxTimer = Timer()
            // The first run happens at once, so the label shows one step past the start. For
            // example, a start of 30000 becomes 31000, then s = 31 and ss = 89, which shows
            // "01:29".
            boxTimer?.schedule(object : TimerTask() {
                override fun run() {
                    currentSeconds += 1000
                    // Past 120000 the timer is cancelled, but the current tick still posts.
                    // Because s is then over 120, that post writes "00:00".
                    if (currentSeconds > 1000 * 60 * 2) boxTimer?.cancel()
                    // A start that is not a multiple of 1000, such as 30500, never passes this
                    // check, so the label is never written.
                    if (currentSeconds % 1000 == 0) {
                        // TimerTask runs on a background thread, so the TextView is changed only
                        // from the main looper.
                        Handler(Looper.getMainLooper()).post {
                            val s = currentSeconds / 1000
                            if (s <= 60 * 2) {
                                val ss = (60 * 2 - s)
                                text =  String.format("%02d:%02d", ss / 60, ss % 60)
                            } else {
                                text = "00:00"
                            }
                        }
                    }
                }
            }, 0, 1000)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling here stops the background thread from posting updates after the dialog has
        // closed.
        boxTimer?.cancel()
    }


    override fun addLayout(): Int {
        return R.layout.dialog_video_diamond
    }
}
