/*
 * Shows a withdrawal panel in either red-packet or diamond mode: a balance header, a three-column
 * grid of withdrawal options, and, once an option is selected, a condition message with a progress
 * bar. refreshData stores the info and mode through setData and refills the shared dataList that
 * SimpleWithdrawAdapter reads. initViews then redraws the header and passes the selected item to
 * refreshWithDrawText and refreshWithDrawDetail. Tapping an unselected cell clears the other
 * selections, marks the new one, redraws and notifies onItemClickListener. refreshWithDrawText
 * also writes disableReason onto the selected item, setting it to null when the shown conditions
 * are met.
 */
package com.brararel.savemoney.customUI

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.brararel.kwnet.Api
import com.brararel.savemoney.R
import com.brararel.savemoney.adapter.SimpleWithdrawAdapter
import com.brararel.savemoney.entity.SMWithdrawInfoEntity
import com.brararel.savemoney.utils.loadNetworkImageSM
import com.brararel.savemoney.utils.optSM
import com.brararel.savemoney.utils.smPrice
import kotlin.math.min

class WithdrawItemView : FrameLayout {

    /**
     * The views are bound before initViews and initRecyclerView because both use these lateinit
     * fields. At this point info is null and dataList is empty, so the header shows zero values
     * and the detail area is hidden.
     */
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        addView(View.inflate(context, R.layout.layout_withdraw_item2, null))
        tvTitle = findViewById(R.id.tvTitle)
        ivCount = findViewById(R.id.ivCount)
        tvCount = findViewById(R.id.tvCount)
        llDetail = findViewById(R.id.llDetail)
        llWithdrawDetail = findViewById(R.id.llWithdrawDetail)
        tvWithdrawDetail = findViewById(R.id.tvWithdrawDetail)
        rlWithdrawProgress = findViewById(R.id.rlWithdrawProgress)
        pbWithdrawProgress = findViewById(R.id.pbWithdrawProgress)
        tvWithdrawProgress = findViewById(R.id.tvWithdrawProgress)

        initViews()
        initRecyclerView()
    }

    private lateinit var tvTitle: TextView
    private lateinit var mAdapter: SimpleWithdrawAdapter

    /**
     * True means red-packet mode and false means diamond mode; the default is red.
     */
    private var isRed = true
    private var info: SMWithdrawInfoEntity? = null
    /**
     * This is the same list instance given to SimpleWithdrawAdapter, so setData changes it in
     * place and the adapter has to be notified afterwards.
     */
    private val dataList by lazy { mutableListOf<SMWithdrawInfoEntity.Item>() }

    private lateinit var ivCount: ImageView
    private lateinit var tvCount: TextView

    private lateinit var llDetail: View
    private lateinit var llWithdrawDetail: View
    private lateinit var tvWithdrawDetail: TextView
    private lateinit var rlWithdrawProgress: View
    private lateinit var pbWithdrawProgress: ProgressBar
    private lateinit var tvWithdrawProgress: TextView

    /**
     * Invoked only when the user taps a cell that was not already selected, after the panel has
     * been redrawn for the new selection.
     */
    var onItemClickListener: ((SMWithdrawInfoEntity.Item) -> Unit)? = null

    /**
     * A null argument keeps the current value, so refreshData(isRed = false) switches to diamond
     * mode with the last stored info. If the resulting info is null, setData leaves the old list
     * in place. notifyDataSetChanged is needed because the list was refilled in place.
     */
    fun refreshData(info: SMWithdrawInfoEntity? = null, isRed: Boolean? = null) {
        setData(info ?: this.info, isRed ?: this.isRed)
        initViews()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Only the first selected item drives the detail area. When nothing is selected, the area is
     * hidden and its message and progress are left as they were.
     */
    private fun initViews() {
        if (isRed) {
            loadNetworkImageSM(ivCount, Api.Image.getUrl(context.getString(R.string.withdraw_red_v2)))
            tvCount.text = "${(info?.rpExchangeNum ?: 0.0).smPrice(2)}元"
        } else {
            loadNetworkImageSM(ivCount, Api.Image.getUrl(context.getString(R.string.withdraw_diamond_v2)))
            tvCount.text = "${(info?.diamondNum ?: 0).toInt()}=${(info?.diamondExchangeNum ?: 0.0).smPrice(2)}元"
        }

        val selectedItem = dataList.firstOrNull { it.isSelected == true }
        llDetail.visibility = if (selectedItem == null) View.GONE else View.VISIBLE
        if (selectedItem == null) return
        refreshWithDrawText(selectedItem)
        refreshWithDrawDetail(selectedItem)
    }

    private fun initRecyclerView() {
        // Tapping an already-selected cell does nothing. initViews runs again after setItemStatus
        // because resetAllStatus redrew the panel before the new item was marked.
        mAdapter = SimpleWithdrawAdapter(dataList).apply {
            setOnItemClickListener { _, _, position ->
                val item = dataList[position]
                if (item.isSelected != true) {
                    resetAllStatus()
                    setItemStatus(position, true)
                    this@WithdrawItemView.initViews()
                    this@WithdrawItemView.onItemClickListener?.invoke(item)
                }
            }
        }

        rcvCountItem.run {
            // Setting changeDuration to 0 stops the item animator from cross-fading cells when
            // notifyItemChanged toggles a selection.
            layoutManager = GridLayoutManager(this@WithdrawItemView.context, 3)
            addItemDecoration(object : RecyclerView.ItemDecoration() {})
            itemAnimator?.changeDuration = 0
            adapter = mAdapter
        }
    }

    /**
     * info and mode are stored even when info is null, but the list and title change only for
     * non-null info. A null list for the chosen mode leaves the grid empty.
     */
    private fun setData(info: SMWithdrawInfoEntity?, isRed: Boolean = true) {
        this.info = info
        this.isRed = isRed
        if (info == null) return
        if (isRed) {
            dataList.clear()
            dataList.addAll(info.redWithdrawList ?: listOf())
            tvTitle.text = "红包提现"
        } else {
            dataList.clear()
            dataList.addAll(info.diamondWithdrawList ?: listOf())
            tvTitle.text = "钻石提现"
        }
    }

    /**
     * Only positions that were selected are notified. For an empty list the range 0..-1 is empty,
     * so only the redraw runs.
     */
    fun resetAllStatus() {
        for (i in 0..(dataList.size - 1)) {
            if (dataList[i].isSelected == true) {
                dataList[i].isSelected = false
                mAdapter.notifyItemChanged(i)
            }
        }
        initViews()
    }

    /**
     * A null isSelected is stored as false. For an out-of-range position the list is not changed,
     * but notifyItemChanged still receives the position.
     */
    fun setItemStatus(position: Int, isSelected: Boolean? = false) {
        dataList.getOrNull(position)?.isSelected = isSelected == true
        mAdapter.notifyItemChanged(position)
    }

    /**
     * Looked up with findViewById on every access instead of being cached.
     */
    private val rcvCountItem: RecyclerView
        get() = findViewById(R.id.rcvCountItem)

    /**
     * Red mode checks amount, then login days, then level. The first unmet condition writes its
     * message and disableReason and returns, so later conditions are not shown. For example, an
     * amount of 10 against a balance of 5 shows only the amount message, whatever the login count.
     */
    private fun refreshWithDrawText(selectedItem: SMWithdrawInfoEntity.Item) {
        if (isRed) {
            val amount = selectedItem.amount ?: 0.0
            val rpExchangeNum = info?.rpExchangeNum ?: 0.0
            if (rpExchangeNum < amount) {
                SpanUtils.with(tvWithdrawDetail)
                    .append("需要累计红包金额").setForegroundColor(Color.parseColor("#666666"))
                    .append(amount.smPrice()).setForegroundColor(Color.parseColor("#FF9C07"))
                    .append("元，当前红包金额").setForegroundColor(Color.parseColor("#666666"))
                    .append(rpExchangeNum.smPrice()).setForegroundColor(Color.parseColor("#FF9C07"))
                    .append("元\n继续加油哦！详见注意事项").setForegroundColor(Color.parseColor("#666666"))
                    .create()
                selectedItem.disableReason = "条件不满足,需要累计红包金额" + "${amount.smPrice()}元，当前红包金额" +
                        "${rpExchangeNum.smPrice()}元"
                return
            }
            val loginLimit = selectedItem.loginLimit ?: 0
            val loginCount = info?.loginCount ?: 0
            if (loginCount < loginLimit) {
                SpanUtils.with(tvWithdrawDetail)
                    .append("需要累计登陆").setForegroundColor(Color.parseColor("#666666"))
                    .append("$loginLimit").setForegroundColor(Color.parseColor("#FF9C07"))
                    .append("天，当前累计登录").setForegroundColor(Color.parseColor("#666666"))
                    .append("$loginCount").setForegroundColor(Color.parseColor("#FF9C07"))
                    .append("天\n继续加油哦！详见注意事项").setForegroundColor(Color.parseColor("#666666"))
                    .create()
                selectedItem.disableReason = "条件不满足,需要累计登陆" + "${loginLimit}天，当前累计登录${loginCount}天"
                return
            }

            // A missing levelLimit defaults to 1 and a missing level to 0, so missing data leaves
            // the item blocked. The level message is always written, and the encouragement suffix
            // is added only when the level is short.
            val levelLimit = selectedItem.levelLimit ?: 1
            val infoLevel = info?.level ?: 0
            SpanUtils.with(tvWithdrawDetail)
                .append("需要等级").setForegroundColor(Color.parseColor("#666666"))
                .append("$levelLimit").setForegroundColor(Color.parseColor("#FF9C07"))
                .append("级，当前等级").setForegroundColor(Color.parseColor("#666666"))
                .append("$infoLevel").setForegroundColor(Color.parseColor("#FF9C07"))
                .append(optSM(infoLevel >= levelLimit, "级", "级\n继续加油哦！详见注意事项"))
                .setForegroundColor(Color.parseColor("#666666"))
                .create()
            // Example: a limit of 5 and a level of 3 give 3/5 = 0.6, which is below 1, so
            // disableReason is set. A level of 7 gives min 5 / 5 = 1, so it is cleared. A zero
            // limit is treated as met.
            val fl = min(levelLimit, infoLevel) / levelLimit.toFloat()
            val btnStatus = if (levelLimit == 0) 1f else fl
            if (btnStatus < 1f) {
                selectedItem.disableReason = "条件不满足,需要等级" + "${levelLimit}级，当前等级${infoLevel}级"
            } else {
                selectedItem.disableReason = null
            }
        } else if (!isRed) {
            // Diamond mode compares goldCondition with diamondNum. Example: a condition of 1000
            // with 400 owned gives 0.4, so disableReason is set. A zero condition counts as met.
            val diamondCondition = selectedItem.goldCondition ?: 0.0
            val diamondNum = info?.diamondNum ?: 0.0
            with(SpanUtils.with(tvWithdrawDetail)) {
                append("拥有").setForegroundColor(Color.parseColor("#666666"))
                append(diamondCondition.smPrice()).setForegroundColor(Color.parseColor("#FF9C07"))
                append("个钻石即可无门槛提现，当前").setForegroundColor(Color.parseColor("#666666"))
                append(diamondNum.smPrice()).setForegroundColor(Color.parseColor("#FF9C07"))
                append("个").setForegroundColor(Color.parseColor("#666666"))
                create()
            }

            val btnStatus = if (diamondCondition == 0.0) 1f else min(diamondCondition, diamondNum).toFloat() / diamondCondition.toFloat()
            if (btnStatus < 1f) {
                selectedItem.disableReason = "条件不满足,拥有" + "${diamondCondition.smPrice()}个钻石即可无门槛提现，当前" +
                        "${diamondNum.smPrice()}个"
            } else {
                selectedItem.disableReason = null
            }
        }
    }

    /**
     * The progress bar follows the same order of conditions as the message. A missing item amount
     * defaults to 0.1 here. Example: a balance of 2.5 against an amount of 10 gives 25, so the bar
     * is at 25 and the text is 25 formatted by smPrice(2) followed by %.
     */
    private fun refreshWithDrawDetail(selectedItem: SMWithdrawInfoEntity.Item) {
        if (isRed) {
            val amount: Double = selectedItem.amount ?: 0.1
            val rpExchangeNum: Double = info?.rpExchangeNum ?: 0.0
            val login = selectedItem.loginLimit ?: 0
            val loginCount = info?.loginCount ?: 0
            val level = selectedItem.levelLimit ?: 1
            val levelCount = info?.level ?: 0

            if (amount > rpExchangeNum) {
                pbWithdrawProgress.max = 100
                val newAmount = rpExchangeNum * 100 / amount
                pbWithdrawProgress.progress = newAmount.toInt()
                pbWithdrawProgress.invalidate()
                tvWithdrawProgress.text = newAmount.smPrice(2) + "%"
                return
            }
            if (login > loginCount) {
                pbWithdrawProgress.max = 100
                // loginCount is rescaled to a percentage numerator here. Example: 3 of 7 days
                // gives 300/7 ≈ 42.86, and the bar truncates this to 42.
                val loginCount = loginCount * 100
                pbWithdrawProgress.progress = (loginCount / login.toFloat()).toInt()
                pbWithdrawProgress.invalidate()
                tvWithdrawProgress.text = ((loginCount / login.toDouble())).smPrice(2) + "%"
                return
            }
            if (level > levelCount) {
                pbWithdrawProgress.max = 100
                // Works the same way as the login case. For example, level 2 of a limit of 4 gives
                // 200/4 = 50.
                val levelCount = levelCount * 100
                pbWithdrawProgress.progress = (levelCount / level.toFloat()).toInt()
                pbWithdrawProgress.invalidate()
                tvWithdrawProgress.text = ((levelCount / level.toDouble())).smPrice(2) + "%"
                return
            }

            // Reached only when every red-packet condition is met, so the bar is full.
            pbWithdrawProgress.max = 100
            pbWithdrawProgress.progress = 100
            pbWithdrawProgress.invalidate()
            tvWithdrawProgress.text = "100%"
        } else if (!isRed) {
            // The diamond bar compares the item amount with diamondExchangeNum, not the
            // goldCondition used in the message, so the bar and the message can show different
            // progress.
            val amount: Double = selectedItem.amount ?: 0.1
            val diamondExchangeNum: Double = info?.diamondExchangeNum ?: 0.0
            if (amount > diamondExchangeNum) {
                pbWithdrawProgress.max = 100
                val newAmount = diamondExchangeNum * 100 / amount
                pbWithdrawProgress.progress = newAmount.toInt()
                pbWithdrawProgress.invalidate()
                tvWithdrawProgress.text = newAmount.smPrice(2) + "%"
            } else {
                pbWithdrawProgress.max = 100
                pbWithdrawProgress.progress = 100
                pbWithdrawProgress.invalidate()
                tvWithdrawProgress.text = "100%"
            }
        }
    }
}
