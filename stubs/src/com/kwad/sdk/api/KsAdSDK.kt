// Stand-in for the Kuaishou content SDK's entry point: init succeeds and the load manager gives placeholder feed pages.
package com.kwad.sdk.api

import android.content.Context

object KsAdSDK {
    private val loadManager = KsLoadManager()

    @JvmStatic
    fun init(context: Context, config: SdkConfig) {
        config.initCallback?.onSuccess()
    }

    @JvmStatic
    fun getLoadManager(): KsLoadManager = loadManager
}
