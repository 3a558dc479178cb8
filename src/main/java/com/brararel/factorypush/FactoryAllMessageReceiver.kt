/*
 * Logs each broadcast it receives at error level under the FactoryPush tag: the intent action,
 * then its "token" string extra.
 */
package com.brararel.factorypush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class FactoryAllMessageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent is ignored, so nothing is logged.
        intent ?: return

        Log.e(FactoryPush.TAG, intent.action ?: "")
        Log.e(FactoryPush.TAG, intent.getStringExtra("token") ?: "")
    }
}
