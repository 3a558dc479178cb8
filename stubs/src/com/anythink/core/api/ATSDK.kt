// Stand-in for the TopOn (AnyThink) ad SDK's entry point: no network; ads answer on the main thread, and a test can make the next load or show fail.
package com.anythink.core.api

import android.content.Context
import android.os.Handler
import android.os.Looper

object ATSDK {
    /** Set by a test only: the next ad load of any format reports a failure. */
    @JvmStatic
    var failNextLoad = false

    /** Set by a test only: the next ad shown stops with a video error instead of playing through. */
    @JvmStatic
    var failNextShow = false

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun init(context: Context, appId: String, appKey: String) {}

    @JvmStatic
    fun integrationChecking(context: Context) {}

    @JvmStatic
    fun setNetworkLogDebug(debug: Boolean) {}

    /**
     * A fixed name, where the TopOn SDK gives its version number.
     */
    @JvmStatic
    fun getSDKVersionName(): String = "stand-in"

    /** The stand-in has no test-mode device registry, so the callback is not called. */
    @JvmStatic
    fun testModeDeviceInfo(context: Context, callback: DeviceInfoCallback) {}

    fun interface DeviceInfoCallback {
        fun deviceInfo(info: String)
    }

    internal fun takeLoadFailure(): Boolean = failNextLoad.also { failNextLoad = false }

    internal fun takeShowFailure(): Boolean = failNextShow.also { failNextShow = false }

    /** Ad results come later on the main thread, as from a network. */
    internal fun post(block: () -> Unit) {
        mainHandler.post(block)
    }
}
