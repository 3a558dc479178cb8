// Stand-in for the Umeng common SDK (not served here): set-up calls are logged; this device has no OAID provider.
package com.umeng.commonsdk

import android.content.Context
import android.util.Log

fun interface OnGetOaidListener {
    fun onGetOaid(oaid: String?)
}

object UMConfigure {
    private const val TAG = "UMConfigure"
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {
        Log.i(TAG, "preInit $channel")
    }

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
        Log.i(TAG, "init $channel $deviceType")
    }

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {}

    /** No OAID provider on this device, so the listener is answered with null. */
    @JvmStatic
    fun getOaid(context: Context, listener: OnGetOaidListener) {
        listener.onGetOaid(null)
    }
}
