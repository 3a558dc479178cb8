package com.draroria.earnmore.tab.question

import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.anythink.nativead.api.NativeAd
import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.QuestionEntity

/**
 * The quiz's song pager over the helper's list: itemType 1 a song (QuestionEntity), 0 a feed ad
 * (NativeAd). The progress callback gets (played, buffered, position) in percent.
 */
class SongQuickAdapter(private val data: MutableList<MultiListEntity<Any>>) : RecyclerView.Adapter<SongHolder>() {

    private var playProgressCallback: ((Int, Int, Int) -> Unit)? = null

    fun setPlayProgressCallback(callback: (progress: Int, secondaryProgress: Int, position: Int) -> Unit) {
        playProgressCallback = callback
    }

    /**
     * The view type is the item's itemType, which the holder uses to decide whether to build a
     * player.
     */
    override fun getItemViewType(position: Int): Int = data[position].itemType

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongHolder {
        val page = FrameLayout(parent.context).apply {
            // Each page fills the pager.
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
            setBackgroundColor(Color.BLACK)
        }
        return SongHolder(page, viewType)
    }

    override fun onBindViewHolder(holder: SongHolder, position: Int) {
        // Anything that is not a QuestionEntity is treated as an ad page.
        val song = data[position].item as? QuestionEntity
        if (song == null) {
            // An ad page is filled when it is shown.
            holder.container.removeAllViews()
            return
        }
        holder.bind(song, position) { progress, secondaryProgress ->
            playProgressCallback?.invoke(progress, secondaryProgress, holder.bindingAdapterPosition)
        }
    }

    /**
     * Draws the feed ad of the holder's position into its page.
     */
    fun showAd(holder: SongHolder) {
        // Returns quietly when the position is gone or its item is not a NativeAd.
        val ad = data.getOrNull(holder.bindingAdapterPosition)?.item as? NativeAd ?: return
        ad.renderAdView(holder.container, SongNativeRender(holder.container.context))
    }
}
