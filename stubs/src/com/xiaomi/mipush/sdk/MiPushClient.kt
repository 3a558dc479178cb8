// Stand-in for the Xiaomi push SDK's client (not served here): registration makes an id once per install and keeps it.
package com.xiaomi.mipush.sdk

import android.content.Context
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import java.util.UUID

object MiPushClient {
    private const val PREFS = "mipush_stand_in"
    private const val KEY = "reg_id"

    /**
     * No register result reaches PushMessageReceiver here, unlike MiPush.
     */
    @JvmStatic
    fun registerPush(context: Context, appId: String?, appKey: String?) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getString(KEY, null) == null) {
            prefs.edit().putString(KEY, UUID.randomUUID().toString().replace("-", "")).apply()
        }
        Logger.logger?.log("registerPush $appId")
    }

    @JvmStatic
    fun getRegId(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
}

object Logger {
    internal var logger: LoggerInterface? = null

    @JvmStatic
    fun setLogger(context: Context, logger: LoggerInterface) {
        this.logger = logger
    }
}
