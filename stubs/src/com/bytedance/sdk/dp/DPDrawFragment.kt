// Stand-in for the Pangle content SDK's draw-feed fragment: a placeholder that plays on its first resume, pauses when paused or hidden and continues when resumed or shown; in a live feed a tap enters the live room (the live SDK's player).
package com.bytedance.sdk.dp

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.android.livesdk.open.DefaultLivePlayerActivity

class DPDrawFragment : Fragment() {
    internal var listener: IDPDrawListener? = null
    internal var live = false
    private var started = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = "Video feed"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.BLACK)
            if (live) setOnClickListener { startActivity(Intent(context, DefaultLivePlayerActivity::class.java)) }
        }

    override fun onResume() {
        super.onResume()
        play()
    }

    override fun onPause() {
        super.onPause()
        listener?.onDPVideoPause(mutableMapOf())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) listener?.onDPVideoPause(mutableMapOf()) else play()
    }

    private fun play() {
        if (started) {
            listener?.onDPVideoContinue(mutableMapOf())
        } else {
            started = true
            listener?.onDPVideoPlay(mutableMapOf())
        }
    }
}
