// Stand-in for the TopOn (AnyThink) ad SDK's native ad loader: each request gives one plain ad, unless a test made ATSDK fail the next load.
package com.anythink.nativead.api

import android.content.Context
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError

class ATNative(
    private val context: Context,
    placementId: String?,
    private val listener: ATNativeNetworkListener?
) {
    private var loaded: NativeAd? = null

    /**
     * The extras are ignored here, unlike in the TopOn SDK.
     */
    fun setLocalExtra(extra: Map<String, Any>) {}

    fun makeAdRequest() {
        val fail = ATSDK.takeLoadFailure()
        ATSDK.post {
            if (fail) {
                listener?.onNativeAdLoadFail(AdError("no ad to fill"))
            } else {
                loaded = NativeAd(context)
                listener?.onNativeAdLoaded()
            }
        }
    }

    /** The loaded ad, handed out once; null until the next request loads another. */
    val nativeAd: NativeAd?
        get() = loaded.also { loaded = null }
}
