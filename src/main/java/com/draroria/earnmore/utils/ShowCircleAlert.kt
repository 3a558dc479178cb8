/*
 * Shows the circle-award dialog over the top activity and suspends until its result callback hands
 * back the ad info to return.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.ActivityUtils
import com.draroria.earnmore.dialog.CircleAwardDialog
import com.draroria.earnmore.entity.HomeCircleEntity
import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

//显示转圈奖励弹窗，等待弹窗回调并返回广告信息
suspend fun RoundHandler.showCircleAlert(circle: HomeCircleEntity): TDADUtils.AdInfoM {
    return suspendCoroutine {
        // The watchVideo argument is true only when info and its watchVideo are both non-null and
        // true.
        val dialog = CircleAwardDialog(
            ActivityUtils.getTopActivity(),
            circle,
            getScene(),
            watchVideo = info?.watchVideo == true,
            alertType = getRedAlertType()
        )
        dialog.resultCallback = { adInfo -> it.resume(adInfo) }
        dialog.show()
    }
}
