// Stand-in for the JPush SDK's entry point (not served here): registration makes an id once per install and keeps it.
package cn.jpush.android.api

import android.content.Context
import java.util.UUID

object JPushInterface {
    private const val PREFS = "jpush_stand_in"
    private const val KEY = "registration_id"

    @JvmStatic
    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getString(KEY, null) == null) {
            prefs.edit().putString(KEY, UUID.randomUUID().toString().replace("-", "")).apply()
        }
    }

    /** Empty until [init] has registered this install, as the SDK answers before registration. */
    @JvmStatic
    fun getRegistrationID(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null) ?: ""
}
