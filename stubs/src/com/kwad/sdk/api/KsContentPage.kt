// Stand-in for the Kuaishou content SDK's short-video feed page: a placeholder fragment that reports page and video callbacks from its lifecycle.
package com.kwad.sdk.api

import androidx.fragment.app.Fragment

class KsContentPage internal constructor() {
    private val feed = KsFeedFragment()

    val fragment: Fragment
        get() = feed

    fun setPageListener(listener: PageListener?) {
        feed.pageListener = listener
    }

    fun setVideoListener(listener: VideoListener?) {
        feed.videoListener = listener
    }

    /** The placeholder never holds the user back, so [listener] is not called and the answer is false. */
    fun onPageLeaveIntercept(listener: PageLeaveListener): Boolean = false

    fun interface PageLeaveListener {
        fun onLeave()
    }

    interface PageListener {
        fun onPageEnter(item: ContentItem?)
        fun onPageResume(item: ContentItem?)
        fun onPagePause(item: ContentItem?)
        fun onPageLeave(item: ContentItem?)
    }

    interface VideoListener {
        fun onVideoPlayStart(item: ContentItem?)
        fun onVideoPlayPaused(item: ContentItem?)
        fun onVideoPlayResume(item: ContentItem?)
        fun onVideoPlayCompleted(item: ContentItem?)
        fun onVideoPlayError(item: ContentItem?, what: Int, extra: Int)
    }

    /** One item of the feed (the placeholder has just one). */
    class ContentItem
}
