package com.brararel.savemoney.customUI

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brararel.savemoney.R
import com.brararel.savemoney.adapter.SimpleWithdrawAdapter
import com.brararel.savemoney.entity.SMWithdrawInfoEntity
import com.brararel.savemoney.utils.smPrice

/**
 * The change (零钱) withdraw list of the mine page, beside the red and diamond WithdrawItemViews:
 * the change balances and a grid of changeWithdrawList, of which at most one item is selected.
 */
class ChargeItemView : FrameLayout {

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        // Inflated without a parent, so the layout root's own layout attributes are not applied;
        // addView gives it the frame's default params.
        addView(View.inflate(context, R.layout.layout_withdraw_item, null))
        tvChangeCount = findViewById(R.id.tvChangeCount)
        tvWaitChangeCount = findViewById(R.id.tvWaitChangeCount)
        tvObtainedChangeCount = findViewById(R.id.tvObtainedChangeCount)

        initRecyclerView()
    }

    private lateinit var tvChangeCount: TextView
    private lateinit var tvWaitChangeCount: TextView
    private lateinit var tvObtainedChangeCount: TextView
    private lateinit var mAdapter: SimpleWithdrawAdapter

    /**
     * Cleared and refilled in place, never reassigned, because this instance is the one the
     * adapter was built with.
     */
    private val dataList by lazy { mutableListOf<SMWithdrawInfoEntity.Item>() }

    var onItemClickListener: ((SMWithdrawInfoEntity.Item) -> Unit)? = null

    /**
     * Null info keeps the list shown before; the balances then read 0.
     */
    fun refreshData(info: SMWithdrawInfoEntity?) {
        tvChangeCount.text = "${(info?.change ?: 0.0).smPrice(2)}元"
        tvWaitChangeCount.text = "待到账${(info?.waitChange ?: 0.0).smPrice(2)}元"
        tvObtainedChangeCount.text = "累计获得${(info?.totalChange ?: 0.0).smPrice(2)}元"
        if (info != null) {
            dataList.clear()
            // A null changeWithdrawList empties the grid; only a null info keeps the old items.
            dataList.addAll(info.changeWithdrawList ?: listOf())
        }
        // The whole list may have been replaced, so every row is redrawn.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Clears the selection, notifying only the rows that were selected.
     */
    fun resetChargeDataStatus() {
        // Every selected item is cleared, not just the first, so the list ends with none selected.
        for (i in dataList.indices) {
            if (dataList[i].isSelected) {
                dataList[i].isSelected = false
                mAdapter.notifyItemChanged(i)
            }
        }
    }

    private fun initRecyclerView() {
        mAdapter = SimpleWithdrawAdapter(dataList).apply {
            setOnItemClickListener { _, _, position ->
                val item = dataList[position]
                // Clicking the selected item does nothing and fires no callback.
                if (!item.isSelected) {
                    // Run before marking the new item, which would otherwise be cleared with the
                    // rest.
                    resetChargeDataStatus()
                    item.isSelected = true
                    notifyItemChanged(position)
                    // Qualified to the view, since inside apply the adapter is the implicit
                    // receiver.
                    this@ChargeItemView.onItemClickListener?.invoke(item)
                }
            }
        }

        findViewById<RecyclerView>(R.id.rcvCountItem).run {
            layoutManager = GridLayoutManager(this@ChargeItemView.context, 3)
            // With no change duration, a selection flip redraws at once instead of cross-fading.
            itemAnimator?.changeDuration = 0
            adapter = mAdapter
        }
    }
}
