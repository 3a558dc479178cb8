package com.draroria.store.video

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.draroria.earnmore.entity.QuestionEntity

/**
 * The store quiz's video pager over the fragment's question list, one video a page; the progress
 * callback gets (played, buffered, position) in percent.
 */
class ViewPagerAdapter(
    private val context: Context,
    private val dataList: MutableList<QuestionEntity>
) : RecyclerView.Adapter<RecyclerItemNormalHolder>() {

    var playProgressCallback: ((Int, Int, Int) -> Unit)? = null

    /**
     * The list is shared with the fragment; changes to it need a notify call to show.
     */
    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecyclerItemNormalHolder(context)

    override fun onBindViewHolder(holder: RecyclerItemNormalHolder, position: Int) {
        // bindingAdapterPosition is read at each report, not at bind time, so a rebound holder
        // reports its current page. It is -1 (NO_POSITION) once the holder is unbound.
        holder.bind(dataList[position], position) { progress, secProgress ->
            playProgressCallback?.invoke(progress, secProgress, holder.bindingAdapterPosition)
        }
    }
}
