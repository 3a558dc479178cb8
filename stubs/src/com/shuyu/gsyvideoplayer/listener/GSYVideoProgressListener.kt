// Stand-in for GSYVideoPlayer's progress callback: percent played, percent buffered, position and duration in ms.
package com.shuyu.gsyvideoplayer.listener

fun interface GSYVideoProgressListener {
    fun onProgress(progress: Int, secProgress: Int, currentPosition: Long, duration: Long)
}
