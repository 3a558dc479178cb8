// Stand-in for the Huawei HMS push SDK's token source (not served here): the token is made once per install and kept.
package com.huawei.hms.aaid

import android.content.Context
import com.huawei.hms.common.ApiException
import java.util.UUID

class HmsInstanceId private constructor(private val context: Context) {
    companion object {
        @JvmStatic
        fun getInstance(context: Context): HmsInstanceId = HmsInstanceId(context.applicationContext)
    }

    /**
     * Never throws here, unlike HMS, which throws ApiException on failure.
     */
    @Throws(ApiException::class)
    fun getToken(appId: String?, scope: String): String? {
        val prefs = context.getSharedPreferences("hms_push_stand_in", Context.MODE_PRIVATE)
        return prefs.getString("token", null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("token", it).apply() }
    }
}
