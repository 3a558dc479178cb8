// Stand-in for GSYVideoPlayer's playback manager: one video plays at a time; no media is decoded, the position advances on the main thread over a fixed length.
package com.shuyu.gsyvideoplayer

import android.os.Handler
import android.os.Looper
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class GSYVideoManager private constructor() {
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var player: StandardGSYVideoPlayer? = null
    private var playing = false

    /** List position of the video playing (or paused), -1 when none. */
    val playPosition: Int
        get() = player?.playPosition ?: -1

    val playTag: String
        get() = player?.playTag ?: ""

    /** Position in the video, in ms. */
    var currentPosition = 0L
        private set

    private val tick = object : Runnable {
        override fun run() {
            val current = player ?: return
            currentPosition = minOf(currentPosition + TICK_MS, DURATION_MS)
            val percent = (currentPosition * 100 / DURATION_MS).toInt()
            current.progressListener?.onProgress(percent, percent, currentPosition, DURATION_MS)
            if (currentPosition == DURATION_MS) {
                current.completionListener?.onAutoComplete(current.url)
                if (!current.isLooping) {
                    playing = false
                    return
                }
                currentPosition = 0
            }
            handler.postDelayed(this, TICK_MS)
        }
    }

    internal fun play(next: StandardGSYVideoPlayer) {
        pause()
        player = next
        currentPosition = 0
        start()
    }

    /** Resumes the paused video, if any. */
    fun start() {
        if (player == null || playing || currentPosition == DURATION_MS) return
        playing = true
        handler.postDelayed(tick, TICK_MS)
    }

    fun pause() {
        playing = false
        handler.removeCallbacks(tick)
    }

    private fun release() {
        pause()
        player = null
        currentPosition = 0
    }

    companion object {
        /** The length every video has here, as no media is read. */
        const val DURATION_MS = 15_000L
        private const val TICK_MS = 1_000L
        private val manager = GSYVideoManager()

        @JvmStatic
        fun instance(): GSYVideoManager = manager

        @JvmStatic
        fun onPause() = manager.pause()

        @JvmStatic
        fun onResume() = manager.start()

        @JvmStatic
        fun releaseAllVideos() = manager.release()
    }
}
