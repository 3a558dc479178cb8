// Stand-in for the Reyun device-id SDK (not served here): init answers with an id derived from the device's ANDROID_ID.
package com.reyun.mobdna

import android.content.Context
import android.provider.Settings
import java.util.UUID

fun interface MobCallback {
    fun onResult(id: String)
}

class MobMain private constructor() {
    companion object {
        private val instance = MobMain()

        @JvmStatic
        fun getInstance(): MobMain = instance
    }

    fun init(context: Context, channel: String, oId: String, appKey: String, callback: MobCallback): Boolean {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        callback.onResult(UUID.nameUUIDFromBytes(androidId.toByteArray()).toString())
        return true
    }
}

object Models {
    @JvmStatic
    fun cc() {}
}
