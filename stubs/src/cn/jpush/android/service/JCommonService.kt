// Stand-in for the JPush SDK's common service (not served here): a plain Service the SDK's host would bind.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
