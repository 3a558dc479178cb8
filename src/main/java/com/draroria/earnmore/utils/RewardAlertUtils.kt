package com.draroria.earnmore.utils

import android.content.Context
import com.draroria.earnmore.dialog.LoadingDialog
import com.draroria.earnmore.dialog.VideoDiamondDialog
import com.draroria.earnmore.entity.BoxRewardEntity
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.otherViews.RedBagView
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Every early return invokes completeCallback, so callers get exactly one completion per call.
 */
object RewardAlertUtils {

    /**
     * 开箱弹窗
     */
    suspend fun openBoxAlert(
        context: Context,
        completeCallback: (() -> Unit)? = null,
        diamondView: RedBagView? = null,
        refreshCallback: ((HomeInfoEntity?) -> Unit)? = null,
        showAlert: Boolean = false,
        scene: String? = null
    ) = coroutineScope {
        val loading = LoadingDialog(context)
        loading.show()

        //开宝箱请求
        val res = withContext(Dispatchers.Default) {
            return@withContext ApiNet.request<BoxRewardEntity>("/reward/home/aroundBox")
        }

        // Dismissed before checking the result so the loading dialog closes on both the failure
        // and success paths.
        loading.dismiss()

        if (res.code != 0) {
            showToast(res.msg)
            completeCallback?.invoke()
            return@coroutineScope
        }

        //广告请求
        val info = withContext(Dispatchers.Main) {
            // The coroutine stays suspended until the dialog or ad calls back; if neither ever
            // calls resume, the whole flow hangs and completeCallback never runs, and a second
            // resume would throw.
            return@withContext suspendCoroutine { continuation ->
                val mScene = scene ?: MyUser.getAdConfig()?.scene?.zsbx
                if (showAlert) {
                    val dialog = VideoDiamondDialog(context, res.data, mScene, null)
                    dialog.setResultCallback { continuation.resume(it) }
                    dialog.show()
                } else {
                    TDADUtils.openRewardVideoAd(
                        mScene, resultCallback = { continuation.resume(it) }
                    )
                }
            }
        }

        showAdCallbackToast(info.type)

        // A null info means no ad reward was earned, so the box reward is not claimed and the flow
        // ends after the toast.
        if (info.info == null) {
            completeCallback?.invoke()
            return@coroutineScope
        }

        //领取宝箱里的奖励
        val reward = withContext(Dispatchers.Default) {
            // Missing showId or beginAroundTime are sent as empty strings rather than omitting the
            // keys.
            val params = mapOf(
                "adId" to (info.info.showId ?: ""),
                "adrecourcePrice" to info.info.ecpm,
                "beginAroundTime" to (res.data?.beginAroundTime ?: "")
            )
            ApiNet.request<RewardResultEntity>("/reward/home/boxToReceive", params)
        }

        if (reward.code != 0) {
            showToast(reward.msg)
            completeCallback?.invoke()
            return@coroutineScope
        }

        //获取首页信息
        val homeEntity = withContext(Dispatchers.Default) {
            homeEntityRequest()
        }.data

        // A failed home request yields null data, which leaves the stored sign state unchanged but
        // still passes null to refreshCallback.
        homeEntity?.let {
            Api.SP.signState = it.signState ?: false
        }

        if (diamondView != null) {
            withContext(Dispatchers.Main) {
                showDiamondReward(reward, diamondView)
            }
        }

        refreshCallback?.invoke(homeEntity)

        lotteryCodeAlert()

        completeCallback?.invoke()
    }
}
