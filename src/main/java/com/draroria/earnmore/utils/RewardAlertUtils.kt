/*
 * Runs the reward pop-ups picked by an AlertType: openAlert dispatches each supported type to a
 * private launcher, which starts a coroutine on the caller's scope and runs the matching suspend
 * flow. The box flow, showBoxAlert, goes through these steps in order: fetch the box, get an ad
 * result, claim the reward with that ad's data, then reload home info. It writes the sign state
 * into Api.SP and reads the default ad scene from MyUser.adConfig.
 */
package com.draroria.earnmore.utils

import android.content.Context
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.draroria.earnmore.dialog.LoadingDialog
import com.draroria.earnmore.dialog.VideoDiamondDialog
import com.draroria.earnmore.entity.BoxRewardEntity
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.otherViews.RedBagView
import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Entry point that maps an alert type to the flow that shows it; each flow runs in a coroutine
 * launched on the caller's scope.
 * Every early return invokes completeCallback, so callers get exactly one completion per call.
 */
object RewardAlertUtils {

    /**
     * value is not the declaration position: BoxNoAlert is 8 though declared third, so any
     * int-to-type mapping must match on value, not ordinal.
     */
    enum class AlertType(val value: Int) {
        NewPerson(0),//新手
        Box(1),//宝箱空闲（可开）
        BoxNoAlert(8),//宝箱空闲（可开）-不弹窗
        RoundRedNone(2),//红包雨（没拆完）
        RoundRed(3),//红包雨（可领）
        Sign(4),//签到（可领）
        HomeSign(10),//签到（可领）
        Task(5),//任务（可领）
        Clock(6),//闹钟（可领）
        Lottery(7),//赚元宝金币（抽奖）
        Barrage(9),//弹幕（转盘）
    }

    /**
     * 1.新手（弹窗展示）
     * 2.宝箱空闲（可开）
     * 3.红包雨（没拆完）
     * 4.红包雨（可领）
     * 5.签到（可领）
     * 6.任务（可领）
     * 7.闹钟（可领）
     * 8.赚元宝金币（抽奖）
     */

    fun openAlert(
        context: Context,
        type: AlertType,
        scope: CoroutineScope,
        scene: String?,
        redBagView: RedBagView?,//红色
        diamondView: RedBagView?,     //蓝色
        refreshCallback: ((HomeInfoEntity?) -> Unit)?,
        completeCallback: (() -> Unit)? = null,
    ) {
        // Only NewPerson, Box, BoxNoAlert, Barrage and HomeSign have flows. Every other type
        // reaches the empty branch, where nothing is launched and completeCallback is not invoked.
        when (type) {
            AlertType.NewPerson -> {
                // scene and both views are not passed here; both callbacks are passed on to the
                // new-person flow.
                openNewPersonAlert(context, scope, refreshCallback, completeCallback)
            }
            AlertType.Box -> {
                // Box and BoxNoAlert share one flow and differ only in showAlert. With true, a
                // VideoDiamondDialog is shown first; with false, the reward video opens directly.
                // redBagView is not passed to this flow.
                openBoxAlert(context, scope, true, scene, diamondView, refreshCallback,completeCallback)
            }
            AlertType.BoxNoAlert -> {
                openBoxAlert(context, scope, false, scene, diamondView, refreshCallback,completeCallback)
            }
            AlertType.Barrage -> {
                openBarrageAlert(context, scope, redBagView, diamondView, refreshCallback,completeCallback)
            }
            AlertType.HomeSign -> {
                openHomeSignAlert(context, scope, scene, redBagView, diamondView, refreshCallback,completeCallback)
            }
            else -> {}
        }
    }

    /**
     * 首页签到
     */
    private fun openHomeSignAlert(
        context: Context,
        scope: CoroutineScope,
        scene: String?,
        redBagView: RedBagView?,//红色
        diamondView: RedBagView?,     //蓝色
        refreshCallback: ((HomeInfoEntity?) -> Unit)?,
        completeCallback: (() -> Unit)? = null,
    ) {
        // This resolves to the three-argument overload, not back to this method, so the call does
        // not recurse. context, scene and refreshCallback stop here.
        scope.launch {
            openHomeSignAlert(redBagView, diamondView, completeCallback)
        }
    }

    /**
     * 新人弹窗
     */
    private fun openNewPersonAlert(
        context: Context,
        scope: CoroutineScope,
        refreshCallback: ((HomeInfoEntity?) -> Unit)? = null,
        completeCallback: (() -> Unit)? = null
    ) {
        scope.launch {
            // The argument order differs from this method's, and Kotlin picks the overload by
            // parameter types.
            openNewPersonAlert(refreshCallback,completeCallback,context)
        }
    }

    /**
     * 宝箱空闲（可开）
     */
    private fun openBoxAlert(
        context: Context,
        scope: CoroutineScope,
        showAlert: Boolean,
        scene: String?,
        diamondView: RedBagView?,     //蓝色
        refreshCallback: ((HomeInfoEntity?) -> Unit)? = null,
        completeCallback: (() -> Unit)? = null,
    ) {
        scope.launch {
            // Inside launch the receiver is the CoroutineScope, so the qualifier names the object
            // explicitly. Note that the argument order differs from openBoxAlert's own parameters.
            this@RewardAlertUtils.showBoxAlert(context,completeCallback,diamondView,refreshCallback,showAlert,scene)
        }
    }

    /**
     * 弹幕转盘
     */
    private fun openBarrageAlert(
        context: Context,
        scope: CoroutineScope,
        redBagView: RedBagView?,
        diamondView: RedBagView?,     //蓝色
        refreshCallback: ((HomeInfoEntity?) -> Unit)?,
        completeCallback: (() -> Unit)? = null,
    ) {
        scope.launch {
            // Both views go to the barrage flow, unlike the box flow, which takes only
            // diamondView.
            barrageAlertFlow(completeCallback,redBagView,refreshCallback,context,diamondView)
        }
    }

    /**
     * 开箱弹窗
     */
    suspend fun showBoxAlert(
        context: Context,
        completeCallback: (() -> Unit)? = null,
        diamondView: RedBagView? = null,
        refreshCallback: ((HomeInfoEntity?) -> Unit)? = null,
        showAlert: Boolean = false,
        scene: String? = null
    ) = coroutineScope {
        // The loading dialog covers only the box request. It is dismissed before any ad or dialog
        // appears.
        val loading = LoadingDialog(context)
        loading.show()

        //开宝箱请求
        val res = withContext(Dispatchers.Default) {
            return@withContext ApiNet.go<BoxRewardEntity>("/reward/home/aroundBox")
        }

        loading.dismiss()

        // A non-zero code ends the flow before any ad: the server message is toasted, then
        // completion runs.
        if (res.code != 0) {
            showToast(res.msg)
            completeCallback?.invoke()
            return@coroutineScope
        }

        //广告请求
        val info = withContext(Dispatchers.Main) {
            // suspendCoroutine pauses here until the dialog's resultCallback or the ad's
            // rewardCallback resumes it. If neither fires, nothing after this line runs,
            // completeCallback included. Resuming twice throws IllegalStateException.
            return@withContext suspendCoroutine { continuation ->
                val mScene = scene ?: MyUser.adConfig?.scene?.zsbx
                if (showAlert) {
                    val dialog = VideoDiamondDialog(context, res.data, mScene, null)
                    dialog.resultCallback = { continuation.resume(it) }
                    dialog.show()
                } else {
                    TDADUtils.openRewardVideoAd(
                        mScene, rewardCallback = { continuation.resume(it) }
                    )
                }
            }
        }

        // The ad-result toast is shown before info.info is checked, so a skipped or failed ad
        // still reports.
        showAdCallbackToast(info.type)

        // A null info means no ad reward was earned, so the box is not claimed.
        if (info.info == null) {
            completeCallback?.invoke()
            return@coroutineScope
        }

        //领取宝箱里的奖励
        val reward = withContext(Dispatchers.Default) {
            // A null showId or beginAroundTime is sent as an empty string. beginAroundTime ties
            // the claim to the box fetched at the start of this flow.
            val params = mapOf(
                "adId" to (info.info.showId ?: ""),
                "adrecourcePrice" to info.info.ecpm,
                "beginAroundTime" to (res.data?.beginAroundTime ?: "")
            )
            ApiNet.go<RewardResultEntity>("/reward/home/boxToReceive", params)
        }

        if (reward.code != 0) {
            showToast(reward.msg)
            completeCallback?.invoke()
            return@coroutineScope
        }

        //获取首页信息
        val homeEntity = withContext(Dispatchers.Default) {
            // If the reload returns no data, signState is left unchanged and refreshCallback
            // receives null.
            loadHomeEntity()
        }.data

        homeEntity?.let {
            // A null signState is stored as false.
            Api.SP.signState = it.signState ?: false
        }

        if (diamondView != null) {
            // The reward display is switched to Main because it updates a view.
            withContext(Dispatchers.Main) {
                showBoxReward(reward, diamondView)
            }
        }

        refreshCallback?.invoke(homeEntity)

        // The lottery alert runs after the refresh and before completion.
        lotteryCodeAlert()

        completeCallback?.invoke()
    }
}
