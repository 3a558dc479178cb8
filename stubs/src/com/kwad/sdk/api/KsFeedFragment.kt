// Stand-in for the Kuaishou content SDK's feed fragment: a placeholder that, as a playing feed would, enters and plays on its first resume, pauses on pause, resumes, and leaves when its view goes; on a series page a tap opens the item's episode detail.
package com.kwad.sdk.api

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

class KsFeedFragment : Fragment() {
    internal var pageListener: KsContentPage.PageListener? = null
    internal var videoListener: KsContentPage.VideoListener? = null
    internal var titleBar = false
    /** a series page: its item opens the episode detail, which plays with this page's listeners */
    internal var series = false
    private val item = KsContentPage.ContentItem()
    private var entered = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.BLACK)
            if (series) setOnClickListener {
                EpisodeDetailActivity.listeners = pageListener to videoListener
                startActivity(Intent(context, EpisodeDetailActivity::class.java))
            }
            if (titleBar) addView(TextView(context).apply {
                id = R.id.ksad_tube_profile_title_bar
                text = "Series"
                setTextColor(Color.WHITE)
            })
            addView(TextView(context).apply {
                text = "Video feed"
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onResume() {
        super.onResume()
        if (!entered) {
            entered = true
            pageListener?.onPageEnter(item)
            pageListener?.onPageResume(item)
            videoListener?.onVideoPlayStart(item)
        } else {
            pageListener?.onPageResume(item)
            videoListener?.onVideoPlayResume(item)
        }
    }

    override fun onPause() {
        super.onPause()
        pageListener?.onPagePause(item)
        videoListener?.onVideoPlayPaused(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pageListener?.onPageLeave(item)
        entered = false
    }
}
