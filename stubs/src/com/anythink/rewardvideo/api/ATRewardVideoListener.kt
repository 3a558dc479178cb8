// Stand-in for the TopOn (AnyThink) ad SDK's reward video callbacks.
package com.anythink.rewardvideo.api

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

interface ATRewardVideoListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdFailed(error: AdError?)
    fun onRewardedVideoAdPlayStart(info: ATAdInfo?)
    fun onRewardedVideoAdPlayEnd(info: ATAdInfo?)
    fun onRewardedVideoAdPlayFailed(error: AdError?, info: ATAdInfo?)
    fun onRewardedVideoAdClosed(info: ATAdInfo?)
    fun onRewardedVideoAdPlayClicked(info: ATAdInfo?)
    fun onReward(info: ATAdInfo?)
}
