// Stand-in for the Kuaishou content SDK's init settings (only the init callback is used).
package com.kwad.sdk.api

class SdkConfig private constructor(internal val initCallback: KsInitCallback?) {
    class Builder {
        private var initCallback: KsInitCallback? = null

        fun appId(appId: String) = this
        fun appName(appName: String) = this
        fun showNotification(show: Boolean) = this
        fun debug(debug: Boolean) = this
        fun setInitCallback(callback: KsInitCallback) = apply { initCallback = callback }
        fun build() = SdkConfig(initCallback)
    }
}
