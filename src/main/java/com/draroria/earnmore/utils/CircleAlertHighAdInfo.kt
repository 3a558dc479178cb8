/*
 * Suspends until the user closes the high-multiplier dialog shown over the top activity. It
 * resumes with the ad info the dialog reports, or with null at once if no activity is on top.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.ActivityUtils
import com.draroria.earnmore.dialog.HighRewardDialog
import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 高倍率弹窗
 */
internal suspend fun circleAlertHighAdInfo() = suspendCoroutine<TDADUtils.AdInfoM?> { continuation ->
    val topActivity = ActivityUtils.getTopActivity()
    if (topActivity == null) {
        continuation.resume(null)
    } else {
        val highRewardDialog =
            HighRewardDialog(topActivity, MyUser.adConfig?.scene?.total)
        // A continuation may be resumed only once, so the dialog must invoke this callback a
        // single time.
        highRewardDialog.resultCallback = {
            continuation.resume(it)
        }
        highRewardDialog.show()
    }
}
