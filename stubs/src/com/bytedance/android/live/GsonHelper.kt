// Stand-in for the live SDK's shared Gson (not served here).
package com.bytedance.android.live

import android.graphics.drawable.Drawable
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonHelper {
    // A Drawable (OpenFeedParams.feedBackIcon) is view state, not data: it stays out of the JSON.
    private val gson: Gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes) = false
        override fun shouldSkipClass(clazz: Class<*>) = Drawable::class.java.isAssignableFrom(clazz)
    }).create()

    @JvmStatic
    fun get(): Gson = gson
}
