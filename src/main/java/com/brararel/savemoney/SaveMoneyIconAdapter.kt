/*
 * Binds each icon entry into a row of a quick adapter whose layout id the caller supplies. Only
 * the entry's image URL is used, loaded into the ImageView with id iv_home_big_icon.
 */
package com.brararel.savemoney

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brararel.savemoney.entity.SMHomeIconEntity
import com.brararel.savemoney.utils.loadNetworkImageSM

class SaveMoneyIconAdapter(
    dataLayoutId: Int,
    dataList: MutableList<SMHomeIconEntity.Icon>
) : BaseQuickAdapter<SMHomeIconEntity.Icon, BaseViewHolder>(
    dataLayoutId,
    dataList
) {
    override fun convert(holder: BaseViewHolder, item: SMHomeIconEntity.Icon) {
        holder.getView<ImageView>(R.id.iv_home_big_icon)
            .loadNetworkImageSM(item.imageUrl)
    }
}
