/*
 * A grid of home-screen icons, five per row, built entirely in code. Every constructor creates a
 * RecyclerView whose BaseQuickAdapter is backed by one shared mutable list. Callers replace the
 * data through addDataList, which refills that same list and notifies the adapter. Taps come back
 * through the onIconClick lambda with the Icon at the tapped position.
 */
package com.brararel.savemoney.customUI

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brararel.savemoney.R
import com.brararel.savemoney.entity.SMHomeIconEntity
import com.brararel.savemoney.utils.loadNetworkImageSM

/**
 * 首屏二级图标View
 */
class SMHomeIconsView : FrameLayout {

    /**
     * The adapter reads this same list by reference, so updates go through clear and addAll rather
     * than assigning a new list.
     */
    private val mDataList by lazy {
        mutableListOf<SMHomeIconEntity.Icon>()
    }

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<SMHomeIconEntity.Icon, BaseViewHolder>

    /**
     * 设置icons数据
     */
    fun addDataList(list: List<SMHomeIconEntity.Icon>?) {
        // A null list empties the grid; notifyDataSetChanged redraws every row.
        mDataList.clear()
        mDataList.addAll(list ?: emptyList())
        mAdapter.notifyDataSetChanged()
    }

    var onIconClick: ((SMHomeIconEntity.Icon) -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        mRecyclerView = RecyclerView(context)
        addView(mRecyclerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))

        // Each row shows title and describe in the two text views and loads imageUrl into the icon
        // through loadNetworkImageSM.
        mAdapter = object : BaseQuickAdapter<SMHomeIconEntity.Icon, BaseViewHolder>(R.layout.item_home_icons_sub, mDataList) {
            override fun convert(holder: BaseViewHolder, item: SMHomeIconEntity.Icon) {
                holder
                    .setText(R.id.tv_home_icon, item.title)
                    .setText(R.id.tv_home_icon_sub, item.describe)
                holder.getView<ImageView>(R.id.iv_home_icon)
                    .loadNetworkImageSM(item.imageUrl)
            }
        }
        // The item is looked up in mDataList by position; nothing happens when onIconClick is
        // null.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onIconClick?.invoke(mDataList[position])
        }
        mRecyclerView.adapter = mAdapter
        // isAutoMeasureEnabled returning true lets the grid size itself to its rows under the
        // WRAP_CONTENT height given above.
        mRecyclerView.layoutManager = object : GridLayoutManager(context, 5) {
            override fun isAutoMeasureEnabled(): Boolean = true
        }
    }

}
