// Stand-in for the Pangle content SDK's entry point: init succeeds; the factory gives placeholder draw-feed widgets.
package com.bytedance.sdk.dp

import android.content.Context

object DPSdk {
    private val widgetFactory = DPWidgetFactory()
    private val live = DPLiveService()

    /** [settingsFile] names the SDK's settings file in the app's assets; the stand-in reads nothing. */
    @JvmStatic
    fun init(context: Context, settingsFile: String, config: DPSdkConfig) {
        live.isLiveInited = true
        // The listener always gets true here, unlike the Pangle content SDK, whose init can report
        // false.
        config.initListener?.onInitComplete(true)
    }

    @JvmStatic
    fun factory(): DPWidgetFactory = widgetFactory

    @JvmStatic
    fun liveService(): DPLiveService = live
}
