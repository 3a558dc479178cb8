// Stand-in for the Pangle ad SDK's entry point: init calls back success.
package com.bytedance.sdk.openadsdk

import android.content.Context

object TTAdSdk {
    @JvmStatic
    fun init(context: Context, config: TTAdConfig, callback: InitCallback?) {
        // Success is reported at once and fail is never called, unlike the Pangle ad SDK, which
        // reports a failed init through fail.
        callback?.success()
    }

    interface InitCallback {
        fun success()
        fun fail(code: Int, msg: String?)
    }
}
