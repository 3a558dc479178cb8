// Stand-in for the JPush SDK's receiver base (not served here): a plain BroadcastReceiver whose callbacks the SDK's host calls.
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageReceiver : BroadcastReceiver() {
    /**
     * Does nothing here, so no broadcast reaches the callbacks below; the JPush SDK's receiver
     * passes its broadcasts on to them.
     */
    override fun onReceive(context: Context?, intent: Intent?) {}

    open fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {}

    open fun onMultiActionClicked(context: Context?, intent: Intent?) {}
}
