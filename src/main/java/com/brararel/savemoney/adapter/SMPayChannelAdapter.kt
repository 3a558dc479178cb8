/*
 * Shows a list of pay channels where exactly one can be marked selected. Each bind loads the icon
 * and name and reflects isSelected on the radio button and the check view. A click on an
 * unselected row rewrites every entry's flag and redraws the whole list.
 */
package com.brararel.savemoney.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brararel.savemoney.R
import com.brararel.savemoney.entity.SMPayChannelEntity
import com.brararel.savemoney.utils.loadNetworkImageSM

class SMPayChannelAdapter(
    private val channelList: MutableList<SMPayChannelEntity>
) : BaseQuickAdapter<SMPayChannelEntity, BaseViewHolder>(R.layout.item_pay_channel, channelList) {

    override fun convert(holder: BaseViewHolder, item: SMPayChannelEntity) {
        val imageIcon: ImageView = holder.getView(R.id.ivPay)
        val radioButton: RadioButton = holder.getView(R.id.rbPay)
        val ivPaySelect: View = holder.getView(R.id.ivPaySelected)
        val tvName: TextView = holder.getView(R.id.tvPayName)

        imageIcon.loadNetworkImageSM(item.icon)
        // A missing pay name falls back to a label built from the row position, so row 2 shows
        // "支付类型2".
        tvName.text = item.payName ?: "支付类型${holder.layoutPosition}"

        // Both branches set both views, because a recycled row may still show the previous item's
        // selection.
        if (item.isSelected) {
            radioButton.isSelected = true
            ivPaySelect.visibility = View.VISIBLE
        } else {
            radioButton.isSelected = false
            ivPaySelect.visibility = View.GONE
        }
        // The listener is set again on every bind, and it reads the position at click time, so the
        // row index stays current. Clicking the row that is already selected does nothing.
        holder.itemView.setOnClickListener {
            if (!item.isSelected) {
                selectItem(holder.layoutPosition)
            }
        }
    }

    /**
     * Keeps the single-selection rule by setting the flag only on the entry whose index equals
     * selectedPosition and clearing all others. For example, with three channels and position 1,
     * the flags become false, true, false. A position outside the list clears all of them.
     */
    private fun selectItem(selectedPosition: Int) {
        LogUtils.dTag("jdoe", "selectedPosition:$selectedPosition")
        for (i in channelList.indices) {
            channelList[i].isSelected = selectedPosition == i
        }
        // The whole list is refreshed because both the old and the new selected rows change.
        notifyDataSetChanged()
    }


}
