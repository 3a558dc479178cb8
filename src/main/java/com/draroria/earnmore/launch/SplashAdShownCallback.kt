/*
 * Result callback handed to TDADUtils.openSplashAd by showStartupAd: it stores the ad's ecpm and
 * showId in Api.SP, clears the ad container and resumes the coroutine suspended there.
 */
package com.draroria.earnmore.launch

import android.view.ViewGroup
import com.draroria.earnmore.R
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.Api
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SplashAdShownCallback(
    private val activity: LaunchActivity,
    continuation: Continuation<Any?>
) : (TDADUtils.AdInfoM) -> Unit {
    private val continuation = continuation

    override fun invoke(adInfo: TDADUtils.AdInfoM) {
        if (adInfo.info != null) {
            Api.SP.launchEcpm = adInfo.info?.ecpm!!
            Api.SP.launchEcpmId = adInfo.info?.showId!!
        } else {
            Api.SP.launchEcpm = 0.0
            Api.SP.launchEcpmId = ""
        }

        // Emptying fl_ad_container removes the splash view before the launch flow continues.
        activity.findViewById<ViewGroup>(R.id.fl_ad_container).removeAllViews()
        activity.log("开屏结束")
        continuation.resume(null)
    }

}
