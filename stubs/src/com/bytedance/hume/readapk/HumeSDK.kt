// Stand-in for the Hume channel reader (not served here): this build carries no Hume channel, so there is none to read.
package com.bytedance.hume.readapk

import android.content.Context

object HumeSDK {
    @JvmStatic
    fun getChannel(context: Context?): String? = null
}
