// Stand-in for the AppLog analytics SDK (not served here): its start is written to the log.
package com.bytedance.applog

import android.content.Context
import android.util.Log

class InitConfig(val appId: String, val channel: String) {
    fun setUriConfig(config: Int) {}
    fun setAutoStart(autoStart: Boolean) {}
}

object AppLog {
    @JvmStatic
    fun setEncryptAndCompress(enabled: Boolean) {}

    @JvmStatic
    fun init(context: Context, config: InitConfig) {
        Log.i("AppLog", "init ${config.appId} ${config.channel}")
    }
}
