package com.draroria.store.video

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.draroria.earnmore.entity.QuestionEntity
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * A page of the store quiz's video pager: one looping player, tagged "RecyclerView2List" with its
 * position so that the fragment can tell which page plays.
 */
class RecyclerItemNormalHolder(context: Context) : RecyclerView.ViewHolder(FrameLayout(context)) {

    val player = StandardGSYVideoPlayer(context)

    init {
        // RecyclerView needs its own LayoutParams here, and each page must fill the pager.
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The video replays at its end, so a page never sits on a finished video.
        player.isLooping = true
        (itemView as FrameLayout).addView(
            player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * Sets up the video of position; progress gets the percent played and buffered.
     */
    fun bind(question: QuestionEntity, position: Int, progress: (Int, Int) -> Unit) {
        player.setUp(question.videoUrl, true, question.title)
        // Tag and position are set on every bind, because a recycled holder still carries those of
        // its last page.
        player.playTag = TAG
        player.playPosition = position
        // The listener reports Long percents in 0..100, so toInt loses nothing.
        player.setGSYVideoProgressListener { played, buffered, _, _ ->
            progress(played.toInt(), buffered.toInt())
        }
    }

    companion object {
        const val TAG = "RecyclerView2List"
    }
}
