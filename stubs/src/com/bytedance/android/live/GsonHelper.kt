// Stand-in for the live SDK's shared Gson (not served here).
package com.bytedance.android.live

import com.google.gson.Gson

object GsonHelper {
    private val gson = Gson()

    @JvmStatic
    fun get(): Gson = gson
}
