// Stand-in for the TopOn (AnyThink) ad SDK's banner view: an empty view that loads and reports itself shown, unless a test made ATSDK fail the next load.
package com.anythink.banner.api

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError

class ATBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var placementId = ""
    private var listener: ATBannerListener? = null

    fun setPlacementId(placementId: String) {
        this.placementId = placementId
    }

    fun setBannerAdListener(listener: ATBannerListener) {
        this.listener = listener
    }

    fun loadAd() {
        val fail = ATSDK.takeLoadFailure()
        ATSDK.post {
            if (fail) {
                listener?.onBannerFailed(AdError("no ad to fill"))
            } else {
                listener?.onBannerLoaded()
                listener?.onBannerShow(ATAdInfo(placementId, "Banner", null))
            }
        }
    }
}
