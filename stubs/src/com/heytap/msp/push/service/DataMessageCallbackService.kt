// Stand-in for the OPPO (Heytap) push SDK's data message services (not served here): plain Services the SDK's host would start.
package com.heytap.msp.push.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class DataMessageCallbackService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}

open class CompatibleDataMessageCallbackService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
