/*
 * Runs the barrage red-packet reward sequence as one suspend call. It loads packet and home data
 * off the main thread, shows the ad on the main thread, and claims a reward depending on the ad
 * result. It then reloads user info and plays the matching reward animation. Each return path,
 * including failures, calls completeCallback once.
 */
package com.draroria.earnmore.utils

import android.content.Context
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.otherViews.RedBagView
import com.brararel.kwnet.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 弹幕弹窗处理函数
 */
internal suspend fun barrageAlertFlow(
    completeCallback: (() -> Unit)?,
    redBagView: RedBagView?,
    refreshCallback: ((HomeInfoEntity?) -> Unit)?,
    context: Context,
    diamondView: RedBagView?
) {
    // 1. 获取红包数据（后台线程）
    val redBagEntity = withContext(Dispatchers.Default) {
        loadBarrageData()
    }

    // A null payload stops the flow before any ad is shown, but the caller is still notified.
    if (redBagEntity.data == null) {
        showToast("获取红包信息失败")
        completeCallback?.invoke()
        return
    }

    // 2. 获取首页信息
    val homeInfoEntity = withContext(Dispatchers.Default) {
        loadHomeInfo()
    }

    // 3. 加载广告（切换到主线程）
    val adInfoM = withContext(Dispatchers.Main) {
        RewardAlertUtils.showBarrageAdInfo(homeInfoEntity.data, context, redBagEntity.data)
    }
    showAdCallbackToast(adInfoM.type)

    // 4. 处理广告奖励（后台线程）
    val rewardResultEntity = if (adInfoM.info == null) {
        // A null adInfoM.info claims only the portion reward; otherwise the ad result is passed on
        // to claim the full reward.
        withContext(Dispatchers.Default) {
            loadBarragePortionResult()
        }
    } else {
        withContext(Dispatchers.Default) {
            loadBarrageAllResult(adInfoM)
        }
    }

    val rewardCode = rewardResultEntity.code
    // Only code 0 counts as success; a null code or, say, -1 ends the flow with a failure toast.
    if (rewardCode == null || rewardCode != 0) {
        showToast("领取失败，请稍后再试")
        completeCallback?.invoke()
        return
    }

    // 5. 获取最新用户信息
    val latestHomeEntity = withContext(Dispatchers.Default) {
        loadHomeEntity()
    }

    // Missing signState is stored as false; with no data at all, the stored value stays unchanged.
    latestHomeEntity.data?.let { Api.SP.signState = it.signState ?: false }

    // 6. 显示动画
    if (adInfoM.info == null && redBagView != null) {
        // 先显示红包
        withContext(Dispatchers.Main) {
            RewardAlertUtils.showBarragePortionReward(rewardResultEntity, redBagView)
        }

        // 刷新数据
        refreshCallback?.invoke(latestHomeEntity.data)
        completeCallback?.invoke()
        return
    }

    // If info is null and redBagView is null, no animation plays and refreshCallback is skipped;
    // only completeCallback runs.
    if (adInfoM.info != null) {
        // 显示弹幕奖励
        withContext(Dispatchers.Main) {
            RewardAlertUtils.showBarrageAllReward(
                rewardResultEntity,
                redBagView,
                diamondView
            )
        }

        // 刷新数据
        refreshCallback?.invoke(latestHomeEntity.data)
        lotteryCodeAlert()
    }

    completeCallback?.invoke()
}
