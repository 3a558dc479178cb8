/*
 * Shows home icons in a five-column grid, each with a title, subtitle and network image. Callers
 * set onIconClick and fill the grid with loadData. A tap maps the adapter position back into
 * mDataList and hands that icon to the callback.
 */
package com.brararel.lottery.content.handler

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brararel.lottery.R
import com.brararel.lottery.entity.LTHomeIconEntity
import com.brararel.lottery.utils.loadNetworkImageLT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * 首页操作功能内容展示
 */
class LTOptionsHandler(private val recyclerView: RecyclerView): CoroutineScope by MainScope() {

    // 图标点击回调
    var onIconClick: ((LTHomeIconEntity.Icon) -> Unit)? = null

    // 数据源
    private val mDataList: MutableList<LTHomeIconEntity.Icon> by lazy { mutableListOf() }

    // 数据适配器
    private val mAdapter =
        object: BaseQuickAdapter<LTHomeIconEntity.Icon, BaseViewHolder>(R.layout.item_lt_options, mDataList) {
            // A null imageUrl is passed to the image loader as an empty string.
            override fun convert(holder: BaseViewHolder, item: LTHomeIconEntity.Icon) {
                holder.setText(R.id.tvTitle, item.title)
                    .setText(R.id.tvSubTitle, item.describe)
                    .getView<ImageView>(R.id.ivOption).loadNetworkImageLT(item.imageUrl ?: "")
            }
        }

    /**
     * With five columns, seven icons give one full row and a row of two, and auto-measure lets the
     * grid take the height of those rows.
     */
    init {
        // 设置数据适配器
        recyclerView.adapter = mAdapter
        // 设置布局管理器
        recyclerView.layoutManager = object :
            GridLayoutManager(recyclerView.context, 5) {
            // 是否自动测量
            override fun isAutoMeasureEnabled() = true
        }

        // 图标点击事件回调
        mAdapter.setOnItemClickListener { _, _, i ->
            onIconClick?.invoke(mDataList[i])
        }
    }


    /**
     * 加载数据
     *
     * @param list 数据
     */
    fun loadData(list: List<LTHomeIconEntity.Icon>) {
        // Refills the same list that the adapter and the click lookup read, then redraws every
        // row.
        mDataList.clear()
        mDataList.addAll(list)
        mAdapter.notifyDataSetChanged()
    }
}
