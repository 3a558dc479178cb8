/*
 * Shows goods categories as a horizontal single-selection menu. Tapping an unselected item clears
 * every selected flag, marks that item, reports it through clickCallback, rebinds all rows and
 * scrolls it into view with CenterLayoutManager. refreshAndScroll rebinds and scrolls to the first
 * selected item, for when the flags were changed outside this class.
 */
package com.brararel.lottery.content.handler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brararel.lottery.R
import com.brararel.lottery.entity.LTGoodsTypeEntity
import com.brararel.lottery.utils.CenterLayoutManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class LTMenuHandler(recyclerView: RecyclerView) : CoroutineScope by MainScope() {

   var clickCallback: ((LTGoodsTypeEntity) -> Unit)? = null
   // 数据源
   private val mDataList: MutableList<LTGoodsTypeEntity> by lazy { ArrayList() }
   private val mAdapter =
      object : BaseQuickAdapter<LTGoodsTypeEntity, BaseViewHolder>(
         R.layout.item_lt_menu,mDataList
      ) {
         override fun convert(holder: BaseViewHolder, item: LTGoodsTypeEntity) {
            // Selected items show tvTitleY and cd_line, unselected items show tvTitleN. cd_line
            // uses setVisible, so its space stays reserved either way.
            holder.setGone(R.id.tvTitleN,item.selected)
               .setGone(R.id.tvTitleY,!item.selected)
               .setVisible(R.id.cd_line,item.selected)
               .setText(R.id.tvTitleY,item.typeName)
               .setText(R.id.tvTitleN,item.typeName)
         }
      }

   init {
      recyclerView.adapter = mAdapter
      recyclerView.layoutManager = CenterLayoutManager(recyclerView.context,LinearLayoutManager.HORIZONTAL,false)
      mAdapter.setOnItemClickListener { adapter, _, position ->
         val bean = mDataList[position]
         // Tapping the item that is already selected returns early, so the callback does not fire
         // again.
         if(bean.selected) {
            return@setOnItemClickListener
         }
         mDataList.forEach {
            it.selected = false
         }
         bean.selected = true
         clickCallback?.invoke(bean)
         mAdapter.notifyDataSetChanged()
         (adapter.recyclerView.layoutManager as LinearLayoutManager).smoothScrollToPosition(adapter.recyclerView,RecyclerView.State(),position)
      }
   }

   fun loadData(list: List<LTGoodsTypeEntity>) {
      mDataList.clear()
      mDataList.addAll(list)
      mAdapter.notifyDataSetChanged()
   }

   fun refreshAndScroll() {
      mAdapter.notifyDataSetChanged()
      // Stays -1 when no item is selected, and that value goes straight to smoothScrollToPosition.
      var position = -1
      mDataList.forEachIndexed { index, bean ->
         if(position == -1 && bean.selected) {
            position = index
            // This return only skips the current element. The position == -1 check is what keeps
            // the first match; with items 2 and 5 selected, position is 2.
            return@forEachIndexed
         }
      }
      (mAdapter.recyclerView.layoutManager as LinearLayoutManager).smoothScrollToPosition(mAdapter.recyclerView,RecyclerView.State(),position)
   }

}
