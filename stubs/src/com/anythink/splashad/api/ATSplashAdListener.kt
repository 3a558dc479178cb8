// Stand-in for the TopOn (AnyThink) ad SDK's splash callbacks.
package com.anythink.splashad.api

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

interface ATSplashAdListener {
    /** [isTimeout]: the ad came after the load timed out. */
    fun onAdLoaded(isTimeout: Boolean)
    fun onAdLoadTimeout()
    fun onNoAdError(error: AdError?)
    fun onAdShow(info: ATAdInfo?)
    fun onAdClick(info: ATAdInfo?)
    fun onAdDismiss(info: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?)
}
