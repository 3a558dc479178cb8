// Stand-in for GSYVideoPlayer's player view: renders nothing; keeps its video url, tag and list position, and plays through GSYVideoManager.
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYVideoCompletionListener
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener

open class StandardGSYVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var playTag = ""
    var playPosition = -1

    /** Starts again from the beginning at the end of the video. */
    var isLooping = false

    var url: String? = null
        private set

    internal var progressListener: GSYVideoProgressListener? = null
    internal var completionListener: GSYVideoCompletionListener? = null

    fun setUp(url: String?, cacheWithPlay: Boolean, title: String?): Boolean {
        this.url = url
        return true
    }

    /** Plays this video from the start, stopping whichever video played before. */
    fun startPlayLogic() {
        GSYVideoManager.instance().play(this)
    }

    fun setGSYVideoProgressListener(listener: GSYVideoProgressListener?) {
        progressListener = listener
    }

    fun setVideoCompletionListener(listener: GSYVideoCompletionListener?) {
        completionListener = listener
    }
}
