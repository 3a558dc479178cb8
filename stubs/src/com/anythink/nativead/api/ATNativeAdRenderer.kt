// Stand-in for the TopOn (AnyThink) ad SDK's renderer interface: the app builds the native ad's view and fills it.
package com.anythink.nativead.api

import android.content.Context
import android.view.View

interface ATNativeAdRenderer<T> {
    fun createView(context: Context, networkFirmId: Int): View
    fun renderAdView(view: View, ad: T)
}
