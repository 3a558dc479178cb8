// Stand-in for the Qiniu SDK's log helper (not served here): writes to the log.
package com.qiniu.android.utils

import android.util.Log

object LogUtil {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
