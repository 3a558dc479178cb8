package com.draroria.earnmore.tab.question

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.draroria.earnmore.entity.QuestionEntity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * A page of the quiz's song pager: a song (itemType 1) has a player, which loops; a feed ad
 * (itemType 0) is drawn into the page itself by SongQuickAdapter.showAd.
 */
class SongHolder(val container: FrameLayout, itemType: Int) : RecyclerView.ViewHolder(container) {

    /**
     * Only song pages get a player; for ad pages every player method below does nothing.
     */
    private val player: StandardGSYVideoPlayer? =
        if (itemType == 1) StandardGSYVideoPlayer(container.context) else null

    init {
        player?.let {
            it.isLooping = true
            container.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Sets up the song of position; progress gets the percent played and buffered.
     */
    fun bind(song: QuestionEntity, position: Int, progress: (Int, Int) -> Unit) {
        val player = player ?: return
        player.setUp(song.videoUrl, true, song.title)
        // playTag and playPosition identify this page to the shared GSYVideoManager; isCurrent
        // compares them.
        player.playTag = TAG
        player.playPosition = position
        player.setGSYVideoProgressListener { played, buffered, _, _ ->
            progress(played.toInt(), buffered.toInt())
        }
    }

    private fun isCurrent(): Boolean {
        val player = player ?: return false
        val manager = GSYVideoManager.instance()
        // Every page shares TAG, so the position is what tells pages apart.
        return manager.playTag == player.playTag && manager.playPosition == player.playPosition
    }

    /**
     * Resumes this song when it is the one paused, else plays it from the start.
     */
    fun startPlay() {
        // Resuming through the manager keeps the place; startPlayLogic starts the song from the
        // beginning.
        if (isCurrent()) GSYVideoManager.instance().start() else player?.startPlayLogic()
    }

    fun stopPlay() {
        // Pauses only when this page's video is the one the manager holds, so stopping another
        // page leaves the playing one alone.
        if (isCurrent()) GSYVideoManager.instance().pause()
    }

    companion object {
        const val TAG = "SongQuickAdapter"
    }
}
