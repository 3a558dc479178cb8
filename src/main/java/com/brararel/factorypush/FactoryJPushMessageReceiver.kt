/*
 * Extends the JPush message receiver to log notification opens and notification button clicks at
 * error level, under the shared FactoryPush tag.
 */
package com.brararel.factorypush

import android.content.Context
import android.content.Intent
import android.util.Log

import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

class FactoryJPushMessageReceiver : JPushMessageReceiver() {

    override fun onNotifyMessageOpened(p0: Context?, p1: NotificationMessage?) {
        // The superclass handler runs before the log line, so JPush's default handling of the
        // event is kept.
        super.onNotifyMessageOpened(p0, p1)
        Log.e(FactoryPush.TAG, "[onNotifyMessageOpened] $p1")
    }

    override fun onMultiActionClicked(p0: Context?, p1: Intent?) {
        super.onMultiActionClicked(p0, p1)
        Log.e(FactoryPush.TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
    }
}
