/*
 * Hosts a SignContentView and turns its listener events into analytics events and one callback to
 * the caller. setupView picks the event prefix from link and registers this dialog as the view's
 * listener. The view then drives signClick, signFinished and close, and the last two dismiss the
 * dialog and invoke callback.
 */
package com.draroria.earnmore.dialog

import android.content.Context

import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.entity.Sign7ListEntity
import com.draroria.earnmore.otherViews.sign.SignContentListener
import com.draroria.earnmore.otherViews.sign.SignContentView
import com.draroria.earnmore.utils.InitUtils

class Sign7MainDialog(
    context: Context,
    private val scene: String? = null,
    private val link: String
) : BaseDialog(context, link), SignContentListener {
    /**
     * isSuccess：签到是否成功
     * RewardResultEntity：签到获取奖励的结果
     * Sign7ListEntity.Sign：展示签到的下一天数据
     * boolean：是否看视频领取
     */
    var callback: ((Boolean, RewardResultEntity?, Sign7ListEntity.Sign?, Boolean) -> Unit)? = null

    private lateinit var signView: SignContentView
    /**
     * Prefix for every event name here, e.g. home_sign_dialog_open; setupView replaces it when
     * link is non-empty.
     */
    private var signTag = "home_sign_dialog"

    override fun setupView() {
        if (link.length > 0) {
            signTag = "withdraw_sign_dialog"
        }
        InitUtils.sendEvent(signTag + "_open")
        // signView is lateinit, so reading it before this assignment throws.
        signView = findViewById(R.id.signContentView)
        signView.scene = scene
        signView.addSignListener(this)
        scaleSmallAnimationView(signView.getBtnView())
    }

    override fun signFinishedNeedToRefreshData(): Boolean {
        return false
    }

    override fun signFinished(
        tomorrow: Sign7ListEntity.Sign?,
        reward: RewardResultEntity?,
        isSuccess: Boolean,
        watchVideo: Boolean
    ) {
        dismiss()
        // Arguments are reordered to match callback's (isSuccess, reward, tomorrow, watchVideo)
        // order.
        callback?.invoke(isSuccess, reward, tomorrow, watchVideo)
    }

    override fun signClick(watchVideo: Boolean) {
        if (watchVideo) {
            InitUtils.sendEvent(signTag + "_click")
        } else {
            InitUtils.sendEvent(signTag + "_only_click")
        }
    }

    override fun close() {
        dismiss()
        InitUtils.sendEvent(signTag + "_close")
        // A close reports the same values as a failed sign without video, so the caller cannot
        // tell the two apart by the arguments alone.
        callback?.invoke(false, null, null, false)
    }

    override fun onBackPressed() {

    }

    override fun addLayout(): Int = R.layout.dialog_sign7_main

}
