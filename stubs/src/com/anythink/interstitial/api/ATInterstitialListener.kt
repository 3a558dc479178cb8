// Stand-in for the TopOn (AnyThink) ad SDK's interstitial callbacks.
package com.anythink.interstitial.api

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

interface ATInterstitialListener {
    fun onInterstitialAdLoaded()
    fun onInterstitialAdLoadFail(error: AdError?)
    fun onInterstitialAdClicked(info: ATAdInfo?)
    fun onInterstitialAdShow(info: ATAdInfo?)
    fun onInterstitialAdClose(info: ATAdInfo?)
    fun onInterstitialAdVideoStart(info: ATAdInfo?)
    fun onInterstitialAdVideoEnd(info: ATAdInfo?)
    fun onInterstitialAdVideoError(error: AdError?)
}
