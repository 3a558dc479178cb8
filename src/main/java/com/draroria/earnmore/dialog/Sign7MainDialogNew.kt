/*
 * Wraps SignContentViewNew in a dialog and acts as its SignContentListener, turning its sign
 * results and close requests into one caller callback. setupView picks the event tag, sends the
 * open event, passes scene and this listener to the view, and sizes the view's height from its
 * width once layout has run. Both signFinished and close dismiss first and then invoke callback,
 * so callback must be assigned before the user acts.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.view.ViewTreeObserver
import com.blankj.utilcode.util.LogUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.entity.Sign7ListEntity
import com.draroria.earnmore.otherViews.sign.SignContentListener
import com.draroria.earnmore.otherViews.sign.SignContentViewNew
import com.draroria.earnmore.utils.InitUtils

class Sign7MainDialogNew(context: Context,
                         private val scene: String? = null,
                         private val link: String,
                         private val enterType: Int? = 0
) : BaseDialog(context,link), SignContentListener {

    /**
     * enterType 0 (the default) gives the home tag; any other value, null included, gives the
     * withdraw tag.
     */
    private var signTag = if (enterType == 0) "home_sign_dialog" else "withdraw_sign_dialog"
    private lateinit var signView: SignContentViewNew



    override fun setupView() {
        // A non-empty link forces the withdraw tag whatever enterType was, and this runs before
        // the open event so that event uses the final tag.
        if (link.isNotEmpty()) {
            signTag = "withdraw_sign_dialog"
        }
        InitUtils.sendEvent("${signTag}_open")
        signView = findViewById(R.id.signContentView)
        signView.scene = scene
        signView.addSignListener(this)
        signView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Width is 0 before the first measure, so the listener stays attached until a real
                // width arrives and then removes itself; width 500 gives height 690.
                if (signView.width > 0) {
                    val layoutParams = signView.layoutParams
                    layoutParams.height = (signView.width * 1.38).toInt()
                    signView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        scaleSmallAnimationView(signView.btnView)
    }

    override fun addLayout(): Int = R.layout.dialog_sign7_main_new

    /**
     * Arguments are success, reward, the next day's sign entry and whether a video was watched.
     */
    var callback: ((Boolean, RewardResultEntity?, Sign7ListEntity.Sign?, Boolean) -> Unit)? = null


    override fun onBackPressed() {
        // Back press is ignored; the dialog closes only via its own controls
    }

    override fun signFinishedNeedToRefreshData(): Boolean {
        return false
    }

    override fun signFinished(tomorrow: Sign7ListEntity.Sign?, reward: RewardResultEntity?, isSuccess: Boolean, watchVideo: Boolean) {
        LogUtils.dTag("mrwang","tomorrow?.day:${tomorrow?.day}   sign:$isSuccess   callback:${callback}")
        dismiss()
        callback?.invoke(isSuccess, reward, tomorrow, watchVideo)
    }

    override fun signClick(watchVideo: Boolean) {
        if (watchVideo) {
            // With the home tag and watchVideo false, the event is "home_sign_dialog_only_click".
            InitUtils.sendEvent("${signTag}_click")
        } else {
            InitUtils.sendEvent("${signTag}_only_click")
        }
    }

    override fun close() {
        dismiss()
        InitUtils.sendEvent("${signTag}_close")
        // Closing reports failure with no reward or sign data, so the caller can treat it like an
        // unsuccessful sign.
        callback?.invoke(false, null, null, false)
    }
}
