// Stand-in for the TopOn (AnyThink) ad SDK's loaded native ad: the app's renderer draws it into a container.
package com.anythink.nativead.api

import android.content.Context
import android.view.ViewGroup
import com.anythink.nativead.unitgroup.api.CustomNativeAd

class NativeAd internal constructor(context: Context) {
    private val ad = CustomNativeAd(context)

    /** Puts the renderer's view, filled with this ad, into [container] in place of what it held. */
    fun renderAdView(container: ViewGroup, renderer: ATNativeAdRenderer<CustomNativeAd>) {
        val view = renderer.createView(container.context, 0)
        renderer.renderAdView(view, ad)
        container.removeAllViews()
        container.addView(view)
    }
}
