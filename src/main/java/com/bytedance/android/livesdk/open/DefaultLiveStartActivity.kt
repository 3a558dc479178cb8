/*
 * Shows the start-live screen. It asks the SaaS internal service to build the start-live fragment,
 * then adds it to the container when the listener reports success, or finishes the activity on
 * error. The transaction is begun in onCreate and committed later inside the callback. If the
 * service is null, nothing is added and the layout stays empty.
 */
package com.bytedance.android.livesdk.open

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.byted.live.api.R
import com.bytedance.android.liveplugin.api.IStartLiveListener
import com.bytedance.android.livesdkapi.LiveSaaSInternalService

import kotlin.jvm.JvmStatic

class DefaultLiveStartActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DefaultLiveStartActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ttlive_default_activity_start_live)
        // The window neither resizes nor pans when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Captured by the listener below and committed only from onSuccess.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val service = LiveSaaSInternalService.getSaaSInternalService()
        service?.createStartLiveFragment(this, null, object : IStartLiveListener {
            override fun onSuccess(fragment: Fragment) {
                fragmentTransaction.add(R.id.fragment_container, fragment)
                // State loss is allowed because the callback may arrive after state is saved.
                fragmentTransaction.commitAllowingStateLoss()
            }

            override fun onError(throwable: Throwable) {
                finish()
            }
        })
    }
}
