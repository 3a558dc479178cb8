/*
 * Binds each withdrawal option into an item_withdraw_sub row. The item's isSelected flag switches
 * between the selected and normal amount text and background. A tag shows either tomorrow's
 * withdrawal count or the remaining count.
 */
package com.draroria.earnmore.tab.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.WithdrawInfoEntity
import com.draroria.earnmore.utils.price

class WithdrawAdapter(data: MutableList<WithdrawInfoEntity.Item>) :
    BaseQuickAdapter<WithdrawInfoEntity.Item, BaseViewHolder>(R.layout.item_withdraw_sub, data) {
    override fun convert(holder: BaseViewHolder, item: WithdrawInfoEntity.Item) {

        // Both text views get the same amount. setGone hides a view when its flag is true, so a
        // selected item shows only the selected pair and an unselected item shows only the normal
        // pair.
        holder.setText(R.id.tv_money_selected, "${price(item.amount)}元")
            .setText(R.id.tv_money_normal, "${price(item.amount)}元")
            .setGone(R.id.tv_money_normal, item.isSelected)
            .setGone(R.id.tv_money_selected, item.isSelected.not())
            .setGone(R.id.iv_bg_normal, item.isSelected)
            .setGone(R.id.iv_bg_select, item.isSelected.not())
        val btnTag = holder.getView<TextView>(R.id.tv_btn_tag)
        // A null limit counts as 0, so the tag is hidden for null or 0 and shown for a limit such
        // as 3.
        btnTag.visibility = if ((item.limitWithdrawTime ?: 0) > 0) View.VISIBLE else View.GONE
        if (item.tomorrowWithdraw == true) {
            btnTag.text = "明日可提${item.limitWithdrawTime}次"
            btnTag.setBackgroundResource(R.drawable.shape_text_tag_red_22_yellow)
            // tag is always shown when withdrawal is possible tomorrow
            btnTag.visibility = View.VISIBLE
        } else {
            btnTag.text = "剩余${item.limitWithdrawTime}次"
            btnTag.setBackgroundResource(R.drawable.shape_text_tag_red_22)
        }
    }
}
