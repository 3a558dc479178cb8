/*
 * Shows goods types in a four-column grid. loadData fills the list, and a tap makes the tapped
 * entry the only selected one and reports it through clickCallback. refresh redraws the grid after
 * callers change the selected flags themselves.
 */
package com.brararel.lottery.content.handler

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brararel.lottery.R
import com.brararel.lottery.entity.LTGoodsTypeEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class LTSubMenuHandler(val recyclerView: RecyclerView): CoroutineScope by MainScope() {

    // 点击回调函数
    var clickCallback: ((LTGoodsTypeEntity) -> Unit)? = null

    // 数据源
    private val mDataList: MutableList<LTGoodsTypeEntity> by lazy { mutableListOf() }

    // 数据适配器
    private val mAdapter =
        object: BaseQuickAdapter<LTGoodsTypeEntity, BaseViewHolder>(R.layout.item_lt_sub_menu, mDataList){

            // The selected flag decides which of the two cards shows, and both cards get the type
            // name.
            override fun convert(holder: BaseViewHolder, item: LTGoodsTypeEntity) {
                holder.setGone(R.id.cdSelected, !item.selected)
                    .setGone(R.id.cdNormal, item.selected)
                    .setText(R.id.tvTitleSelected, item.typeName)
                    .setText(R.id.tvTitleNormal, item.typeName)
            }

        }

    init {

        recyclerView.adapter = mAdapter
        // With four columns, six types lay out as a row of four and a row of two.
        recyclerView.layoutManager = object :
            GridLayoutManager(recyclerView.context, 4) {
            override fun isAutoMeasureEnabled() = true
        }

        mAdapter.setOnItemClickListener { _, _, i ->
            // 点击的条目已选中，则不处理
            val item = mDataList[i]
            // Tapping the entry that is already selected fires no callback and no redraw.
            if (item.selected) {
                return@setOnItemClickListener
            }

            // 取消所有选中
            for (entity in mDataList) {
                entity.selected = false
            }

            // 当前置为选中
            item.selected = true

            // The callback runs after the flags change but before the redraw, so it sees the new
            // selection.
            clickCallback?.invoke(item)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 刷新数据
     *
     * @param list 数据
     */
    fun loadData(list: List<LTGoodsTypeEntity>) {
        // Selection comes from the incoming entities' own flags, and loading does not reset it.
        mDataList.clear()
        mDataList.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 刷新页面
     */
    fun refresh() {
        mAdapter.notifyDataSetChanged()
    }
}
