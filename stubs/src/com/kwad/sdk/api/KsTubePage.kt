// Stand-in for the Kuaishou content SDK's series ("tube") page: the placeholder feed fragment, with a title bar on request, whose item opens its episode detail.
package com.kwad.sdk.api

import androidx.fragment.app.Fragment

class KsTubePage internal constructor(showTitleBar: Boolean) {
    private val feed = KsFeedFragment().apply { titleBar = showTitleBar; series = true }

    fun getFragment(): Fragment = feed

    fun setPageListener(listener: KsContentPage.PageListener?) {
        feed.pageListener = listener
    }

    fun setVideoListener(listener: KsContentPage.VideoListener?) {
        feed.videoListener = listener
    }
}
