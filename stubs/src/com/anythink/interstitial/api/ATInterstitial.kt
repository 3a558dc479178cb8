// Stand-in for the TopOn (AnyThink) ad SDK's interstitial: loads at once, shows and closes, unless a test made ATSDK fail the next load or show.
package com.anythink.interstitial.api

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdStatusInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError

class ATInterstitial(context: Context?, private val placementId: String) {
    private var listener: ATInterstitialListener? = null
    private var loading = false

    var isAdReady = false
        private set

    fun setAdListener(listener: ATInterstitialListener) {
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
                listener?.onInterstitialAdLoadFail(AdError("no ad to fill"))
            } else {
                isAdReady = true
                listener?.onInterstitialAdLoaded()
            }
        }
    }

    fun show(activity: Activity?) = show(activity, null)

    /** A shown ad is used up: isAdReady stays false until the next load. */
    fun show(activity: Activity?, scenario: String?) {
        if (!isAdReady) {
            ATSDK.post { listener?.onInterstitialAdVideoError(AdError("ad not ready")) }
            return
        }
        isAdReady = false
        val info = ATAdInfo(placementId, "Interstitial", scenario)
        val fail = ATSDK.takeShowFailure()
        ATSDK.post {
            if (fail) {
                listener?.onInterstitialAdVideoError(AdError("video play error"))
            } else {
                listener?.onInterstitialAdShow(info)
                listener?.onInterstitialAdVideoStart(info)
                listener?.onInterstitialAdVideoEnd(info)
            }
            listener?.onInterstitialAdClose(info)
        }
    }
}
