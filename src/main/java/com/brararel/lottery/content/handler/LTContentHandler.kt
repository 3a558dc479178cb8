/*
 * Shows goods as a two-column grid in the given RecyclerView and makes the action button on some
 * cards pulse in size. Each card's button style comes from zeroGoodStatus. Buttons with status 0
 * or 1 are added to a shared list of weak references, and one endlessly repeating ValueAnimator
 * scales every view in that list. loadData stops the old animator, empties that list, rebinds the
 * new items and then starts a fresh animator. The list fills again as rows are bound. onDestroy
 * has to be called to stop the pulse.
 */
package com.brararel.lottery.content.handler

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brararel.lottery.R
import com.brararel.lottery.entity.LTGoodsListEntity
import com.brararel.lottery.utils.loadNetworkImageLT
import com.brararel.lottery.utils.ltPrice
import com.brararel.lottery.utils.ltSale

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class LTContentHandler(val
   recyclerView: RecyclerView
) : CoroutineScope by MainScope() {

   var goodsClickCallback: ((LTGoodsListEntity) -> Unit)? = null
   private var mValueAnimator: ValueAnimator? = null
   private val mDataList: MutableList<LTGoodsListEntity> by lazy { ArrayList() }
   /**
    * Holds weak references so that buttons from detached or recycled rows do not stay alive. A
    * holder that is bound again adds its view again, and the view then just gets the same scale
    * value more than once.
    */
   private val scaleWeakViews: MutableList<WeakReference<View>> by lazy { ArrayList() }
   private val mAdapter =
      object : BaseQuickAdapter<LTGoodsListEntity, BaseViewHolder>(
         R.layout.item_lt_content, mDataList
      ) {
         override fun convert(holder: BaseViewHolder, item: LTGoodsListEntity) {
            // 按钮
            when (item.zeroGoodStatus) {
               0 -> {
                  // 0元抢购
                  holder.setGone(R.id.ivLight, false)
                     .setGone(R.id.ivStatusContinue, true)
                  holder.getView<View>(R.id.rlClickButton)
                     .setBackgroundResource(R.drawable.shape_home_goods_0)
                  holder.setText(R.id.tvClickButton, "0元抢购")
                  // Registers this button with the pulse animator. The animator reads the list on
                  // every frame, so rows bound after the animator has started still join the
                  // pulse.
                  scaleWeakViews.add(WeakReference(holder.getView(R.id.cvClickButton)))
               }

               1 -> {
                  // 继续参与
                  holder.setGone(R.id.ivLight, true)
                     .setGone(R.id.ivStatusContinue, false)
                  holder.getView<View>(R.id.rlClickButton)
                     .setBackgroundResource(R.drawable.shape_home_goods_1)
                  holder.setText(R.id.tvClickButton, "继续参与 >")
                  scaleWeakViews.add(WeakReference(holder.getView(R.id.cvClickButton)))
               }

               2 -> {
                  // 已参与
                  holder.setGone(R.id.ivLight, true)
                     .setGone(R.id.ivStatusContinue, true)
                  holder.getView<View>(R.id.rlClickButton)
                     .setBackgroundResource(R.drawable.shape_home_goods_2)
                  holder.setText(R.id.tvClickButton, "已参与")
                  val button = holder.getView<View>(R.id.cvClickButton)
                  // Holders are recycled, so this button may have been added while it showed
                  // status 0 or 1. Removing it by identity stops it pulsing, and resetting the
                  // scale clears the last frame it was left at.
                  scaleWeakViews.removeAll { it.get() === button }
                  button.scaleX = 1f
                  button.scaleY = 1f
               }
            }
            // 点击事件
            ClickUtils.applyGlobalDebouncing(holder.itemView) {
               goodsClickCallback?.invoke(item)
            }
            // 标题
            holder.setText(R.id.tvGoodsTitle, item.title)
            // 价格
            SpanUtils.with(holder.getView<TextView>(R.id.tvGoodsPrice))
               .append("价值${ltPrice(item.price)}元")
               .setForegroundColor(Color.parseColor("#FF999999"))
               .setFontSize(10, true)
               .create()
            // 参与人数
            SpanUtils.with(holder.getView<TextView>(R.id.tvGoodsJoinedNumber))
               .append(item.grabNum.ltSale())
               .setForegroundColor(Color.parseColor("#FFFE1010"))
               .setFontSize(18, true)
               .append("人已参与")
               .setForegroundColor(Color.parseColor("#FF999999"))
               .setFontSize(10, true)
               .create()
            // 图片
            holder.getView<ImageView>(R.id.ivGoods).loadNetworkImageLT(item.image)
         }
      }

   init {
      recyclerView.adapter = mAdapter
      recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
   }

   fun loadData(list: List<LTGoodsListEntity>) {
      // Stops the old animator and clears the list before the data is swapped. Stale buttons are
      // dropped and rebinding registers the current ones.
      mValueAnimator?.cancel()
      scaleWeakViews.clear()
      mDataList.clear()
      mDataList.addAll(list)
      mAdapter.notifyDataSetChanged()
      // notifyDataSetChanged binds rows on a later layout pass, so the animator starts with an
      // empty list and picks up buttons as they register.
      scaleSmallAnimationView()
   }

   private fun scaleSmallAnimationView() {
      mValueAnimator = ValueAnimator()
      // Each 400 ms cycle moves the offset from 0.1 to -0.1 and back, so the scale swings 1.1 →
      // 0.9 → 1.1.
      mValueAnimator?.setFloatValues(0.1f, -0.1f, 0.1f)
      mValueAnimator?.duration = 400L
      mValueAnimator?.cancel()
      mValueAnimator?.removeAllUpdateListeners()
      mValueAnimator?.setTarget(null)
      mValueAnimator?.repeatCount = ValueAnimator.INFINITE
      mValueAnimator?.addUpdateListener {
         val animatedValue = it.animatedValue as Float
         scaleWeakViews.forEach {
            it.get()?.scaleX = 1 + animatedValue
            it.get()?.scaleY = 1 + animatedValue
         }
      }
      mValueAnimator?.start()
   }

   /**
    * The pulse repeats until cancelled, so the owning fragment stops it when it is destroyed.
    */
   fun onDestroy() {
      mValueAnimator?.cancel()
   }

}
