/*
 * Result callback handed to TDADUtils.openIntersAd by showStartupAd: it stores the shown ad's ecpm
 * and showId in Api.SP, then resumes the coroutine suspended there.
 */
package com.draroria.earnmore.launch

import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.Api
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class InterstitialAdShownCallback(private val activity: LaunchActivity, continuation: Continuation<Any?>) : (TDADUtils.AdInfoM) -> Unit {
    private val continuation = continuation

    override fun invoke(adInfo: TDADUtils.AdInfoM) {
        if (adInfo.info != null) {
            Api.SP.launchEcpm = adInfo.info?.ecpm!!
            Api.SP.launchEcpmId = adInfo.info?.showId!!
        } else {
            Api.SP.launchEcpm = 0.0
            Api.SP.launchEcpmId = ""
        }

        activity.log("新插屏结束")
        continuation.resume(null)
    }

}
