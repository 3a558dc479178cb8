// Stand-in for the Pangle content SDK's init settings (only the init listener is used).
package com.bytedance.sdk.dp

class DPSdkConfig private constructor(internal val initListener: InitListener?) {
    class Builder {
        private var initListener: InitListener? = null

        fun debug(debug: Boolean) = this
        fun liveConfig(config: LiveConfig) = this
        fun needInitAppLog(need: Boolean) = this
        fun initListener(listener: InitListener) = apply { initListener = listener }
        fun build() = DPSdkConfig(initListener)
    }

    class LiveConfig {
        @JvmField
        var mIsAndroidX = false

        @JvmField
        var generalAppId = ""
    }

    interface InitListener {
        fun onInitComplete(isSuccess: Boolean)
    }
}
