package com.draroria.earnmore.utils

import android.content.Context
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.otherViews.RedBagView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Entry point that maps an alert type to the flow that shows it; each flow runs in a coroutine
 * launched on the caller's scope.
 */
object RewardAlertUtils {

    /**
     * The Int values are not in declaration order and skip nothing from 0 to 10, so look up by
     * value rather than by ordinal.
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
        refreshCallback: ((HomeInfoEntity) -> Unit)?,
        completeCallback: (() -> Unit)? = null,
    ) {
        // Only NewPerson, Box, BoxNoAlert, Barrage and HomeSign are handled; every other type
        // falls to the empty branch and does nothing, and completeCallback is then never called.
        when (type) {
            AlertType.NewPerson -> {
                // scene, both views and both callbacks are not passed here, so the new-person flow
                // gets null callbacks.
                openNewPersonAlert(context, scope)
            }
            AlertType.Box -> {
                openBoxAlert(context, scope, true, scene, diamondView, refreshCallback,completeCallback)
            }
            AlertType.BoxNoAlert -> {
                // Same flow as Box, with showAlert false to skip the dialog.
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
        refreshCallback: ((HomeInfoEntity) -> Unit)?,
        completeCallback: (() -> Unit)? = null,
    ) {
        // Returns at once; completion is reported only through completeCallback from inside the
        // launched coroutine.
        scope.launch {
            this@RewardAlertUtils.showHomeSignAlert(redBagView, diamondView, completeCallback)
        }
    }

    /**
     * 新人弹窗
     */
    private fun openNewPersonAlert(
        context: Context,
        scope: CoroutineScope,
        refreshCallback: ((HomeInfoEntity) -> Unit)? = null,
        completeCallback: (() -> Unit)? = null
    ) {
        scope.launch {
            this@RewardAlertUtils.showNewPersonAlert(refreshCallback,completeCallback,context)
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
        refreshCallback: ((HomeInfoEntity) -> Unit)? = null,
        completeCallback: (() -> Unit)? = null,
    ) {
        scope.launch {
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
        refreshCallback: ((HomeInfoEntity) -> Unit)?,
        completeCallback: (() -> Unit)? = null,
    ) {
        scope.launch {
            this@RewardAlertUtils.showBarrageAlert(completeCallback,redBagView,refreshCallback,context,diamondView)
        }
    }
}
