// Stand-in for the TopOn (AnyThink) ad SDK's splash ad: loads in time, shows and is dismissed, unless a test made ATSDK fail the next load.
package com.anythink.splashad.api

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError

class ATSplashAd(
    context: Context?,
    private val placementId: String,
    private val listener: ATSplashAdListener?
) {
    fun loadAd() {
        val fail = ATSDK.takeLoadFailure()
        ATSDK.post {
            // Never reports a timeout, unlike the SDK: onAdLoaded always gets false and
            // onAdLoadTimeout is never called.
            if (fail) listener?.onNoAdError(AdError("no ad to fill")) else listener?.onAdLoaded(false)
        }
    }

    fun show(activity: Activity?, container: ViewGroup?) {
        val info = ATAdInfo(placementId, "Splash", null)
        ATSDK.post {
            listener?.onAdShow(info)
            listener?.onAdDismiss(info, ATSplashAdExtraInfo())
        }
    }
}
