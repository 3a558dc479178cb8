// Stand-in for the Kuaishou content SDK's episode detail screen, which the SDK opens when an item of a series page is tapped: a plain screen playing the placeholder feed, reporting to that page's listeners.
package com.kwad.sdk.api

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

class EpisodeDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        val feed = KsFeedFragment().apply {
            pageListener = listeners.first
            videoListener = listeners.second
        }
        supportFragmentManager.beginTransaction().add(container.id, feed).commit()
    }

    companion object {
        /** the listeners of the series page whose item was tapped last */
        internal var listeners: Pair<KsContentPage.PageListener?, KsContentPage.VideoListener?> = null to null
    }
}
