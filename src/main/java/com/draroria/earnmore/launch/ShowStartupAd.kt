/*
 * Shows one startup ad, either an interstitial or a splash ad in the activity's container, and
 * suspends the caller until that ad's shown callback resumes it.
 */
package com.draroria.earnmore.launch

import android.view.ViewGroup
import com.draroria.earnmore.R
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.Api
import kotlin.coroutines.suspendCoroutine

/**
 * 显示启动广告
 */
internal suspend fun showStartupAd(activity: LaunchActivity) = suspendCoroutine { continuation ->
    if (Api.SP.firstSplashSwitch && (!Api.SP.firstSplashSwitch || activity.isOld)) {
        activity.log("新插屏开始")
        TDADUtils.openIntersAd(
            InterstitialAdShownCallback(activity, continuation),
            InterstitialAdLoadingCallback(activity)
        )
    } else {
        activity.log("开屏开始")
        val container = activity.findViewById<ViewGroup>(R.id.fl_ad_container)
        TDADUtils.openSplashAd(
            activity, container,
            com.draroria.earnmore.launch.SplashAdShownCallback(activity, continuation),
            SplashAdLoadingCallback(activity)
        )
    }
}
