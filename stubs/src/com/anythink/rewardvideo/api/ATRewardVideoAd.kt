// Stand-in for the TopOn (AnyThink) ad SDK's reward video: loads at once and plays through to the reward, unless a test made ATSDK fail the next load or show.
package com.anythink.rewardvideo.api

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdStatusInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError

class ATRewardVideoAd(context: Context?, private val placementId: String) {
    private var listener: ATRewardVideoListener? = null
    private var loading = false

    var isAdReady = false
        private set

    fun setAdListener(listener: ATRewardVideoListener) {
        this.listener = listener
    }

    /**
     * The extras are ignored here; the TopOn SDK passes them to the ad networks when loading.
     */
    fun setLocalExtra(extra: Map<String, Any>) {}

    fun checkAdStatus(): ATAdStatusInfo = ATAdStatusInfo(loading)

    fun load() {
        if (loading) return
        loading = true
        val fail = ATSDK.takeLoadFailure()
        ATSDK.post {
            loading = false
            if (fail) {
                listener?.onRewardedVideoAdFailed(AdError("no ad to fill"))
            } else {
                isAdReady = true
                listener?.onRewardedVideoAdLoaded()
            }
        }
    }

    /** A shown ad is used up: isAdReady stays false until the next load. */
    fun show(activity: Activity?, scenario: String?) {
        if (!isAdReady) {
            ATSDK.post { listener?.onRewardedVideoAdPlayFailed(AdError("ad not ready"), null) }
            return
        }
        isAdReady = false
        val info = ATAdInfo(placementId, "RewardedVideo", scenario)
        val fail = ATSDK.takeShowFailure()
        ATSDK.post {
            if (fail) {
                listener?.onRewardedVideoAdPlayFailed(AdError("video play error"), info)
            } else {
                listener?.onRewardedVideoAdPlayStart(info)
                listener?.onRewardedVideoAdPlayEnd(info)
                listener?.onReward(info)
            }
            listener?.onRewardedVideoAdClosed(info)
        }
    }
}
