/*
 * Renders withdraw amounts as selectable chips. The adapter only reads each item's isSelected flag
 * and never changes it. A selected item gets white text on the selected background, and any other
 * item gets black text on the unselected background.
 */
package com.brararel.savemoney.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brararel.savemoney.R
import com.brararel.savemoney.entity.SMWithdrawInfoEntity
import com.brararel.savemoney.utils.smPrice

class SimpleWithdrawAdapter(
    val dataList: MutableList<SMWithdrawInfoEntity.Item>
) : BaseQuickAdapter<SMWithdrawInfoEntity.Item, BaseViewHolder>(
    R.layout.item_withdraw_sm, dataList
) {

    override fun convert(holder: BaseViewHolder, item: SMWithdrawInfoEntity.Item) {
        val tvWithdrawItem: TextView = holder.getView(R.id.tvWithdrawItem)
        // The amount is formatted by smPrice and then the yuan suffix is appended.
        tvWithdrawItem.text = item.amount.smPrice() + "元"
        // Both branches are needed because recycled rows would otherwise keep the previous item's
        // colour.
        if (item.isSelected) {
            tvWithdrawItem.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            tvWithdrawItem.setTextColor(Color.parseColor("#000000"))
        }

        val rbWithdrawItem: View = holder.getView(R.id.rbWithdrawItem)
        // The background follows the same flag as the text colour, so the two always agree.
        if (item.isSelected) {
            rbWithdrawItem.setBackgroundResource(R.drawable.shape_withdraw_item_select)
        } else {
            rbWithdrawItem.setBackgroundResource(R.drawable.shape_withdraw_item_unselect)
        }
    }
}
