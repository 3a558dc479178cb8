// Stand-in for GSYVideoPlayer's end-of-video callback.
package com.shuyu.gsyvideoplayer.listener

fun interface GSYVideoCompletionListener {
    fun onAutoComplete(url: String?)
}
