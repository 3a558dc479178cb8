// Stand-in for the vivo push SDK's receiver base (not served here): a plain BroadcastReceiver the SDK's host would call.
package com.vivo.push.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class OpenClientPushMessageReceiver : BroadcastReceiver() {
    /**
     * Empty here; the vivo SDK's base hands the broadcast to its callbacks.
     */
    override fun onReceive(context: Context?, intent: Intent?) {}
}
