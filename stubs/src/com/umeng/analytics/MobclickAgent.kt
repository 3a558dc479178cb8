// Stand-in for the Umeng analytics SDK's event API (not served here): events are written to the log.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    private const val TAG = "MobclickAgent"

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        Log.i(TAG, eventId)
    }

    @JvmStatic
    fun onEventObject(context: Context, eventId: String, map: Map<String, Any?>) {
        Log.i(TAG, "$eventId $map")
    }

    @JvmStatic
    fun onKillProcess(context: Context) {
        Log.i(TAG, "onKillProcess")
    }
}
