// Stand-in for the Huawei HMS push SDK's messaging switch (not served here).
package com.huawei.hms.push

import android.content.Context

class HmsMessaging private constructor(private val context: Context) {
    companion object {
        @JvmStatic
        fun getInstance(context: Context): HmsMessaging = HmsMessaging(context.applicationContext)
    }

    fun setAutoInitEnabled(enabled: Boolean) {
        context.getSharedPreferences("hms_push_stand_in", Context.MODE_PRIVATE).edit()
            .putBoolean("auto_init", enabled).apply()
    }
}
