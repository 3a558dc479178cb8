// Stand-in for the Xiaomi push SDK's receiver base and messages (not served here): callbacks the SDK's host calls.
package com.xiaomi.mipush.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.io.Serializable

abstract class PushMessageReceiver : BroadcastReceiver() {
    /**
     * Ignores every broadcast, unlike the Xiaomi SDK, which passes messages on to the callbacks
     * below.
     */
    override fun onReceive(context: Context?, intent: Intent?) {}

    open fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {}

    open fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {}

    open fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {}

    open fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {}
}

class MiPushMessage : Serializable {
    var content: String? = null
    var extra: Map<String, String>? = null
}

class MiPushCommandMessage {
    var command: String? = null
    var reason: String? = null
    var category: String? = null
}
