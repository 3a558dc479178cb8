// Stand-in for the OPPO (Heytap) push SDK's manager (not served here): registration makes an id once per install and keeps it.
package com.heytap.msp.push

import android.content.Context
import com.heytap.msp.push.callback.ICallBackResultService
import java.util.UUID

object HeytapPushManager {
    private const val PREFS = "heytap_push_stand_in"
    private const val KEY = "register_id"
    private var app: Context? = null

    @JvmStatic
    fun init(context: Context, debug: Boolean) {
        app = context.applicationContext
    }

    @JvmStatic
    fun register(context: Context, appKey: String?, appSecret: String?, callback: ICallBackResultService) {
        app = context.applicationContext
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val id = prefs.getString(KEY, null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString(KEY, it).apply() }
        callback.onRegister(0, id)
    }

    /** Null until [register] has run in this process. */
    @JvmStatic
    fun getRegisterID(): String? =
        app?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getString(KEY, null)
}
