// Stand-in for the vivo push SDK's client (not served here): turning push on makes an id once per install and keeps it.
package com.vivo.push

import android.content.Context
import java.util.UUID

fun interface IPushActionListener {
    fun onStateChanged(state: Int)
}

class PushClient private constructor(private val context: Context) {
    companion object {
        private const val PREFS = "vivo_push_stand_in"
        private const val KEY = "reg_id"

        @JvmStatic
        fun getInstance(context: Context): PushClient = PushClient(context.applicationContext)
    }

    fun initialize() {}

    /** Answers state 0 (on) once this install has its id. */
    fun turnOnPush(listener: IPushActionListener) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getString(KEY, null) == null) {
            prefs.edit().putString(KEY, UUID.randomUUID().toString().replace("-", "")).apply()
        }
        listener.onStateChanged(0)
    }

    val regId: String?
        get() = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
}
