// Stand-in for the Umeng crash SDK (not served here): custom crash logs are written to the log.
package com.umeng.umcrash

import android.os.Bundle
import android.util.Log

object UMCrash {
    private const val TAG = "UMCrash"

    @JvmStatic
    fun initConfig(config: Bundle) {}

    @JvmStatic
    fun setAppVersion(version: String, subVersion: String, buildId: String) {
        Log.i(TAG, "version $version ($subVersion)")
    }

    @JvmStatic
    fun generateCustomLog(e: Throwable, type: String) {
        Log.e(TAG, type, e)
    }
}
