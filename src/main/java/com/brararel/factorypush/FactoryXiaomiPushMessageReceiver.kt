/*
 * Extends the Xiaomi push receiver to log pass-through messages, notification arrivals and clicks,
 * and registration results at error level. Each override calls the superclass first, so the SDK's
 * own handling happens before anything is logged.
 */
package com.brararel.factorypush

import android.content.Context
import android.util.Log

import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class FactoryXiaomiPushMessageReceiver : PushMessageReceiver() {

    override fun onReceivePassThroughMessage(p0: Context?, p1: MiPushMessage?) {
        super.onReceivePassThroughMessage(p0, p1)
        // A null message logs the literal text "null" instead of its content.
        Log.e(FactoryPush.TAG, p1?.content ?: "null")
    }

    override fun onNotificationMessageClicked(p0: Context?, p1: MiPushMessage?) {
        super.onNotificationMessageClicked(p0, p1)
        Log.e(FactoryPush.TAG, p1?.content ?: "null")
    }

    /**
     * Arrival and click both log only the message content, so the two events cannot be told apart
     * in the log.
     */
    override fun onNotificationMessageArrived(p0: Context?, p1: MiPushMessage?) {
        super.onNotificationMessageArrived(p0, p1)
        Log.e(FactoryPush.TAG, p1?.content ?: "null")
    }

    /**
     * Reason, command and category are logged as three separate lines, with "--" standing in for a
     * null message or a null field.
     */
    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        super.onReceiveRegisterResult(context, message)
        Log.e(FactoryPush.TAG, message?.reason ?: "--")
        Log.e(FactoryPush.TAG, message?.command ?: "--")
        Log.e(FactoryPush.TAG, message?.category ?: "--")
    }
}
