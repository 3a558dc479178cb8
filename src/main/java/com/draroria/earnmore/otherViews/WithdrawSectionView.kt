/*
 * Renders one withdrawal section of a WithdrawInfoEntity as a three-column grid, using either its
 * redWithdrawList or its diamondWithdrawList, with a header amount, a memo and a progress bar for
 * the selected option. setData stores the entity and mode, refills dataList from the matching list
 * and runs the matching refresh, and reloadData reruns that refresh for the current mode. Each
 * refresh notifies the adapter and finds the selected item. It then either hides the memo and
 * progress row or writes a styled memo, a progress width, a percent and the item's disableReason.
 * Tapping an unselected grid item moves the single selection to it, refreshes, then calls
 * onItemClickListener.
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.WithdrawInfoEntity
import com.draroria.earnmore.tab.adapter.WithdrawAdapter
import com.draroria.earnmore.utils.dp2pxAuto
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api
import me.jessyan.autosize.utils.AutoSizeUtils
import kotlin.math.min

class WithdrawSectionView : FrameLayout {
    /**
     * Chooses both the list setData copies and the refresh path reloadData takes; it starts as
     * true until setData sets it.
     */
    private var isRed = true
    private lateinit var ivType: ImageView
    private lateinit var tvSectionTitle: TextView
    private lateinit var tvAmount: TextView
    private lateinit var mAdapter: WithdrawAdapter
    private lateinit var tvCenter: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvMemo: TextView
    private lateinit var tvMemoTitle: TextView
    private lateinit var tvPercent: TextView
    private lateinit var cdProgressP: CardView
    private lateinit var cdProgress: CardView
    /**
     * Filled in place by setData and never reassigned, because this same list object is handed to
     * WithdrawAdapter in setupContentView and is indexed by the click handler.
     */
    private var dataList: MutableList<WithdrawInfoEntity.Item> = mutableListOf()
    /**
     * May be null; every read below falls back to 0, an empty list or the item's own default.
     */
    private var info: WithdrawInfoEntity? = null

    /**
     * Invoked only when a tap changes the selection, after the section has been refreshed, so the
     * item's disableReason is already current.
     */
    var onItemClickListener:((WithdrawInfoEntity.Item) -> Unit)? = null
    /**
     * Every constructor goes through initView, so all lateinit views and mAdapter are assigned
     * before setData or reloadData can run.
     */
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


    /**
     * Inflates the layout into this frame and binds the views; setupContentView must come last
     * because it writes to tvMemo and attaches the adapter to recyclerView.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.item_withdraw_section, this)
        ivType = findViewById(R.id.iv_section_type)
        tvSectionTitle = findViewById(R.id.tv_section_title)
        tvAmount = findViewById(R.id.tv_section_amount)
        tvCenter = findViewById(R.id.tv_center_title)
        recyclerView = findViewById(R.id.rcv_withdraw_section)
        tvMemo = findViewById(R.id.tv_memo)
        tvMemoTitle = findViewById(R.id.tv_memo_title)
        tvPercent = findViewById(R.id.tv_count)
        cdProgressP = findViewById(R.id.cd_progress_p)
        cdProgress = findViewById(R.id.cd_progress)
        setupContentView()
    }

    /**
     * isRed defaults to true, so a call without it shows the red list; the previous list contents
     * are always dropped before the new list is added.
     */
    fun setData(info: WithdrawInfoEntity?, isRed: Boolean = true){
        this.info = info
        this.isRed = isRed

        if(isRed){
            dataList.clear()
            dataList.addAll(info?.redWithdrawList ?: emptyList())
            refreshRedInfo()
            tvSectionTitle.text = "红包提现"
            ivType.loadNetworkImage(Api.Image.getUrl(context.getString(R.string.withdraw_red_v2)))
        }else{
            tvSectionTitle.text = "钻石提现"
            dataList.clear()
            dataList.addAll(info?.diamondWithdrawList ?: emptyList())
            refreshDiamondInfo()
            ivType.loadNetworkImage(Api.Image.getUrl(context.getString(R.string.withdraw_diamond_v2)))
        }
    }

    /**
     * Recomputes memo, progress and disableReason from the current info and selection without
     * recopying the lists.
     */
    fun reloadData() {
        if (isRed){
            refreshRedInfo()
        }else{
            refreshDiamondInfo()
        }
    }

    /**
     * The grid is notified first, so a new selection is drawn even when no item is selected and
     * the method returns early.
     */
    private fun refreshRedInfo(){
        mAdapter.notifyDataSetChanged()
        tvCenter.text = "刷视频赚红包，赚多少提多少"
        tvAmount.text = "${(info?.rpExchangeNum).price()}元"
        // Takes the first selected item; the click handler keeps at most one selected across both
        // lists.
        val itemSelected = dataList.find { it.isSelected }
        // With nothing selected, the memo, its title and the progress row are hidden and no
        // disableReason is touched.
        if (itemSelected == null){
            tvMemoTitle.isVisible = false
            tvMemo.isVisible = false
            (cdProgress.parent as View).isVisible = false
            return
        }
        // Shown again here, because an earlier refresh may have hidden them.
        tvMemoTitle.isVisible = true
        tvMemo.isVisible = true
        (cdProgress.parent as View).isVisible = true
        // Conditions are checked in order: amount, then login days, then level
        val needValue = itemSelected.amount ?: 0.0
        val currentValue : Double = info?.rpExchangeNum ?: 0.0
        if (currentValue < needValue){
            SpanUtils.with(tvMemo).append("需要累计红包金额")
                .setForegroundColor(Color.parseColor("#333333"))
                .setFontSize(12.dp2pxAuto(context))
                .append(needValue.price()).setForegroundColor(Color.parseColor("#FD456C"))
                .setFontSize(12.dp2pxAuto(context))
                .append("元，当前红包金额")
                .setForegroundColor(Color.parseColor("#333333"))
                .setFontSize(12.dp2pxAuto(context))
                .append(currentValue.price()).setForegroundColor(Color.parseColor("#FD456C"))
                .setFontSize(12.dp2pxAuto(context))
                .append("元\n继续加油哦！详见注意事项").setForegroundColor(Color.parseColor("#333333"))
                .setFontSize(12.dp2pxAuto(context)).create()
            // In this branch current is below need, so min yields current; for example, need 50.0
            // and current 20.0 give 0.4.
            var percent = min(needValue,currentValue).toFloat() / needValue.toFloat()
            // Replaces a 0/0 result (NaN) with a full bar.
            if (needValue == 0.0){
                percent = 1f
            }
            // The bar spans 319dp at 100%; for example, 0.4 gives dp2px of 127.6dp.
            cdProgress.updateLayoutParams {
                width = AutoSizeUtils.dp2px(context,319 * percent)
            }
            tvPercent.text = "${(percent * 100.0).price()}%"
            // Stores on the item why it cannot be withdrawn yet, for use outside this view.
            itemSelected.disableReason= "条件不满足,需要累计红包金额${needValue.price()}元，当前红包金额${currentValue.price()}元"
        }else {
            // Reached only once the amount is met; the login-day requirement is checked next.
            val needLoginValue = itemSelected.loginLimit ?: 0
            val currentLoginValue : Int = info?.loginCount ?: 0
            if (currentLoginValue < needLoginValue){
                SpanUtils.with(tvMemo).append("需要累计登陆")
                    .setForegroundColor(Color.parseColor("#333333"))
                    .setFontSize(12.dp2pxAuto(context))
                    .append(needLoginValue.toString()).setForegroundColor(Color.parseColor("#FD456C"))
                    .setFontSize(12.dp2pxAuto(context))
                    .append("天，当前累计登录")
                    .setForegroundColor(Color.parseColor("#333333"))
                    .setFontSize(12.dp2pxAuto(context))
                    .append(currentLoginValue.toString()).setForegroundColor(Color.parseColor("#FD456C"))
                    .setFontSize(12.dp2pxAuto(context))
                    .append("天\n继续加油哦！详见注意事项").setForegroundColor(Color.parseColor("#333333"))
                    .setFontSize(12.dp2pxAuto(context)).create()
                // Float divided by Int gives a Float; for example, need 7 and current 3 give about
                // 0.4286, about 136.7dp of the 319dp bar.
                var percent = min(currentLoginValue,needLoginValue).toFloat() / needLoginValue
                if (needLoginValue == 0){
                    percent = 1f
                }
                cdProgress.updateLayoutParams {
                    width = AutoSizeUtils.dp2px(context,319 * percent)
                }
                tvPercent.text = "${(percent * 100.0).price()}%"
                itemSelected.disableReason= "条件不满足,需要累计登陆${needLoginValue}天，当前累计登录${currentLoginValue}天"
            }else{
                // A missing levelLimit counts as level 1 and a missing level as 0, so an item with
                // neither is unmet at 0%.
                val needLevelValue = itemSelected.levelLimit ?: 1
                val currentLevelValue : Int = info?.level ?: 0
                // This memo is written whether or not the level is met; the condition passed to
                // opt only switches its final suffix.
                SpanUtils.with(tvMemo).append("需要等级")
                    .setForegroundColor(Color.parseColor("#333333"))
                    .setFontSize(12.dp2pxAuto(context))
                    .append(needLevelValue.toString()).setForegroundColor(Color.parseColor("#FD456C"))
                    .setFontSize(12.dp2pxAuto(context))
                    .append("级，当前等级")
                    .setForegroundColor(Color.parseColor("#333333"))
                    .setFontSize(12.dp2pxAuto(context))
                    .append(currentLevelValue.toString()).setForegroundColor(Color.parseColor("#FD456C"))
                    .setFontSize(12.dp2pxAuto(context))
                    .append(opt(currentLevelValue >= needLevelValue,"级","级\n继续加油哦！详见注意事项"))
                    .setForegroundColor(Color.parseColor("#333333"))
                    .setFontSize(12.dp2pxAuto(context)).create()
                // Unlike the amount and login branches, this width comes from the parent card's
                // measured width, read once the row shown above has been laid out.
                var percent = min(needLevelValue,currentLevelValue).toFloat() / needLevelValue
                // A levelLimit of 0 would make the division NaN; the bar is then shown full.
                if (needLevelValue == 0){
                    percent = 1f
                }
                cdProgressP.post {
                    // For example, need 5 and current 3 give 0.6; on a parent measured at 300px
                    // the bar becomes 180px.
                    cdProgress.updateLayoutParams {
                        width =  (cdProgressP.width * percent).toInt()
                    }
                }
                tvPercent.text = "${(percent * 100.0).price()}%"
                // The reason is cleared when percent reaches 1, which for a positive need means
                // current ≥ need.
                itemSelected.disableReason  = if(percent < 1f){
                    "条件不满足,需要等级${needLevelValue}级，当前等级${currentLevelValue}级"
                }else {
                    null
                }
            }
        }
    }

    /**
     * Has a single condition: diamondNum against the selected item's goldCondition, with no
     * ordering of checks.
     */
    private fun refreshDiamondInfo(){
        mAdapter.notifyDataSetChanged()
        tvCenter.text = "看广告拿钻石，无门槛秒到账"
        tvAmount.text = "${(info?.diamondNum).price()} = ${(info?.diamondExchangeNum).price()}元"
        val itemSelected = dataList.find { it.isSelected }
        if (itemSelected == null){
            tvMemo.isVisible = false
            tvMemoTitle.isVisible = false
            (cdProgress.parent as View).isVisible = false
            return
        }
        tvMemoTitle.isVisible = true
        tvMemo.isVisible = true
        (cdProgress.parent as View).isVisible = true
        // A missing goldCondition counts as 0, which the zero check below turns into a full,
        // satisfied bar.
        val needValue = itemSelected.goldCondition ?: 0.0
        val currentValue : Double = info?.diamondNum ?: 0.0
        SpanUtils.with(tvMemo).append("拥有").setForegroundColor(Color.parseColor("#333333"))
            .setFontSize(12.dp2pxAuto(context))
            .append(needValue.price()).setForegroundColor(Color.parseColor("#FD456C"))
            .setFontSize(12.dp2pxAuto(context))
            .append("个钻石即可无门槛提现，当前")
            .setForegroundColor(Color.parseColor("#333333"))
            .setFontSize(12.dp2pxAuto(context))
            .append(currentValue.price()).setForegroundColor(Color.parseColor("#FD456C"))
            .setFontSize(12.dp2pxAuto(context))
            .append("个")
            .setForegroundColor(Color.parseColor("#333333"))
            .setFontSize(12.dp2pxAuto(context)).create()
        // For example, need 1000 and current 1500 give min 1000, so percent is 1.0 and
        // disableReason becomes null.
        var percent = min(needValue,currentValue).toFloat() / needValue.toFloat()
        if (needValue == 0.0){
            percent = 1f
        }
        // The parent card's width is read once the row shown above has been laid out.
        cdProgressP.post {
            cdProgress.updateLayoutParams {
                width = (cdProgressP.width * percent).toInt()
            }
        }
        tvPercent.text = "${(percent * 100).toDouble().price()}%"
        // Below 100% the item gets a reason; at 100% any earlier reason is removed.
        if (percent < 1f){
            itemSelected.disableReason  = "条件不满足,拥有${needValue.price()}个钻石即可无门槛提现，当前${currentValue.price()}个"
        }else {
            itemSelected.disableReason = null
        }
    }

    /**
     * Writes an initial styled memo that setData's refresh overwrites, then builds the adapter
     * over dataList.
     */
    private fun setupContentView() {
        SpanUtils.with(tvMemo).append("累计登陆")
            .setForegroundColor(Color.parseColor("#333333"))
            .setFontSize(12.dp2pxAuto(context))
            .append("1").setForegroundColor(Color.parseColor("#FD456C"))
            .setFontSize(12.dp2pxAuto(context))
            .append("天，当前累计登录")
            .setForegroundColor(Color.parseColor("#333333"))
            .setFontSize(12.dp2pxAuto(context))
            .append("3").setForegroundColor(Color.parseColor("#FD456C"))
            .setFontSize(12.dp2pxAuto(context))
            .append("天\n继续加油哦！详见注意事项").setForegroundColor(Color.parseColor("#333333"))
            .setFontSize(12.dp2pxAuto(context)).create()

        mAdapter = WithdrawAdapter(
            dataList
        )
        // Three options per row.
        val layoutManager = GridLayoutManager(context,3)
        // Lets the grid size itself to its rows when placed in a wrap-content layout.
        layoutManager.isAutoMeasureEnabled = true
        recyclerView.layoutManager =layoutManager
        recyclerView.adapter = mAdapter
        // Position indexes dataList, so it must match the list the adapter displays.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = dataList[position]
            // Tapping the item that is already selected does nothing: no refresh and no callback.
            if (!item.isSelected){
                // Only one item across both lists can be selected
                info?.redWithdrawList?.onEach { it ->
                    it.isSelected = false
                }
                // Both lists are cleared, not only the shown one, so that no item in either list
                // stays selected.
                info?.diamondWithdrawList?.onEach {
                    it.isSelected = false
                }
                item.isSelected = true
                // Runs before the callback so that the new item's disableReason and the progress
                // bar reflect its own conditions.
                reloadData()
                onItemClickListener?.invoke(item)
            }
        }
    }
}
