/*
 * Shows a row of five day slots for a daily withdraw activity, with a styled title, a styled
 * footer line and a pulsing finger image over today's slot. Callers assign dataList; its setter
 * pads the list to five entries and calls updateData, which labels each slot with a weekday and
 * picks its item type. The adapter uses that type to choose today's layout or one of several cover
 * views. Tapping today's slot opens OtherWithdrawDialog with that day's red packet list and
 * changeCallback. The finger animation is rebuilt on attach and cancelled on detach.
 */
package com.draroria.earnmore.otherViews

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.R
import com.draroria.earnmore.dialog.OtherWithdrawDialog
import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.OtherWithdrawEntity
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.Api

class OtherWithdrawView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView(context)
    }

    private var tvFinger: ImageView? = null
    /**
     * Builds a new looping animator for the pulse. The animated value is offset by 1.0 and written
     * to both scales, so one 500 ms cycle goes 1.0 → 1.1 → 0.95 → 1.0 and then repeats with no
     * end.
     */
    private fun scaleAnimation(tv: View) {
        mValueAnimator = ValueAnimator()
        mValueAnimator?.setFloatValues(.0f, .1f, -.05f, .0f)
        mValueAnimator?.duration = 500L
        mValueAnimator?.cancel()
        mValueAnimator?.removeAllUpdateListeners()
        mValueAnimator?.setTarget(null)
        mValueAnimator?.repeatCount = ValueAnimator.INFINITE
        mValueAnimator?.addUpdateListener {
            val animatedValue = it.animatedValue as Float + 1.0f
            tv.scaleX = animatedValue
            tv.scaleY = animatedValue
        }
        mValueAnimator?.start()
    }

    /**
     * Holds only the most recent animator, so onDetachedFromWindow cancels that one.
     */
    private var mValueAnimator: ValueAnimator? = null
    /**
     * The animator repeats forever, so it must be cancelled here or it keeps updating the view
     * after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mValueAnimator?.cancel()
    }

    /**
     * Each attach builds a fresh animator through scaleAnimation.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tvFinger?.let {
            scaleAnimation(it)
        }
    }

    private lateinit var rcv: RecyclerView
    private fun initView(context: Context) {
        // The layout is inflated with no parent and then added with explicit params, so it fills
        // the width and wraps its content height.
        baseView = inflate(context, R.layout.item_other_withdraw, null)
        addView(baseView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        rcv = baseView.findViewById(R.id.rcv_other_withdraw)
        tvFinger = baseView.findViewById(R.id.iv_other_finger)
        tvFinger?.loadNetworkImage(Api.Image.withdrawFinger)
        // The footer is one line in a single colour, with the daily count shown in red.
        SpanUtils.with(baseView.findViewById(R.id.tv_other_bottom))
            .setFontSize(16, true)
            .append("每天").setForegroundColor(Color.parseColor("#7C5E53"))
            .append("6").setForegroundColor(Color.parseColor("#EE4A47"))
            .append("次抽奖机会，记得每天都来").setForegroundColor(Color.parseColor("#7C5E53"))
            .create()
        // All of the title uses the dark colour and bold, and the amount is drawn at 34sp between
        // 20sp parts.
        SpanUtils.with(baseView.findViewById(R.id.tv_other_title))
            .setForegroundColor(Color.parseColor("#7A2A16"))
            .setBold()
            .append("无门槛，有机会提")
            .setFontSize(20, true)
            .append("50")
            .setFontSize(34, true)
            .append("元")
            .setFontSize(20, true).create()
        setupRecyclerView()
    }

    // Five slots: two days ago, yesterday, today, tomorrow and the day after
    private fun updateData() {
        // The list is cleared first so that assigning dataList again replaces the five slots
        // instead of adding more.
        mDataList.clear()
        // 86400000 ms is one day, so this label is for two days before now. 86400000 * 2 =
        // 172800000 still fits in an Int before it is added to the Long time.
        dataList[0].day = TimeUtils.getChineseWeek(System.currentTimeMillis() - 86400000 * 2)
        mDataList.add(
            MultiListEntity(
                dataList[0].withdrawalActivityToReceiveType ?: 0, dataList[0]
            )
        )
        dataList[1].day = TimeUtils.getChineseWeek(System.currentTimeMillis() - 86400000)
        mDataList.add(
            MultiListEntity(
                dataList[1].withdrawalActivityToReceiveType ?: 0, dataList[1]
            )
        )
        dataList[2].day = TimeUtils.getChineseWeek(System.currentTimeMillis())

        // Today's type 2 is turned into -1, which selects the separate "current" layout and shows
        // the finger. Any other type, or 0 when the type is null, is kept.
        if (dataList[2].withdrawalActivityToReceiveType == 2) {
            mDataList.add(
                MultiListEntity(
                    -1, dataList[2]
                )
            )
        } else {
            mDataList.add(
                MultiListEntity(
                    dataList[2].withdrawalActivityToReceiveType ?: 0, dataList[2]
                )
            )

        }
        // The two future slots are always given type 2, whatever the server sent for them.
        dataList[3].day = TimeUtils.getChineseWeek(System.currentTimeMillis() + 86400000)
        mDataList.add(
            MultiListEntity(
                2, dataList[3]
            )
        )
        dataList[4].day = TimeUtils.getChineseWeek(System.currentTimeMillis() + 86400000 * 2)
        mDataList.add(
            MultiListEntity(
                2, dataList[4]
            )
        )
        // The finger is shown only when today's slot ended up as type -1.
        tvFinger?.visibility = if (mDataList[2].itemType == -1)  View.VISIBLE else View.GONE
        mAdapter.notifyDataSetChanged()
    }

    /**
     * updateData reads indexes 0 to 4 and so needs five entries. The setter pads with type-2
     * entries until there are five, and any entries past the fifth are ignored.
     */
    var dataList: MutableList<OtherWithdrawEntity> = mutableListOf()
        set(value) {
            field = value
            // value and field are the same list at this point, so adding to value makes field.size
            // grow and the loop ends.
            while (field.size < 5) {
                value.add(OtherWithdrawEntity(null, null, 2))
            }
            updateData()
        }
    /**
     * Passed unchanged to OtherWithdrawDialog when today's slot is tapped.
     */
    var changeCallback: (() -> Unit)? = null
    private lateinit var baseView: View
    private lateinit var mAdapter: BaseMultiItemQuickAdapter<MultiListEntity<OtherWithdrawEntity>, BaseViewHolder>
    private val mDataList: MutableList<MultiListEntity<OtherWithdrawEntity>> = mutableListOf()
    private fun setupRecyclerView() {
        mAdapter = object : BaseMultiItemQuickAdapter<MultiListEntity<OtherWithdrawEntity>,
                BaseViewHolder>(mDataList) {
            init {
                // Type -1 gets its own layout. Types 0 to 4 share one layout and differ only in
                // which cover is visible.
                addItemType(-1, R.layout.item_other_withdraw_current)
                addItemType(0, R.layout.item_other_withdraw_other)
                addItemType(1, R.layout.item_other_withdraw_other)
                addItemType(2, R.layout.item_other_withdraw_other)
                addItemType(3, R.layout.item_other_withdraw_other)
                addItemType(4, R.layout.item_other_withdraw_other)
            }

            override fun convert(holder: BaseViewHolder, item: MultiListEntity<OtherWithdrawEntity>) {
                val iv = holder.getView<ImageView>(R.id.iv_wechat)
                holder.getView<TextView>(R.id.tv_title).text = item.item.day
                iv.loadNetworkImage(Api.Image.other_withdraw_wechat)
                // Only the shared layout has the cover views, so they are looked up only for types
                // other than -1.
                if (item.itemType != -1) {
                    val tvCoverDisable = holder.getView<TextView>(R.id.tv_cover_disable)
                    val tvCoverLose = holder.getView<TextView>(R.id.tv_cover_lose)
                    val tvCoverPick = holder.getView<RelativeLayout>(R.id.rl_cover_pick)

                    val tvGiveNo = holder.getView<TextView>(R.id.tv_give_no_pick)
                    val tvCoverFuture = holder.getView<RelativeLayout>(R.id.rl_cover_future)
                    val tvPickFinger = holder.getView<ImageView>(R.id.iv_cover_pick)
                    tvPickFinger.loadNetworkImage(Api.Image.other_withdraw_pick)
                    // Exactly one cover is visible per type: 0 disable, 1 lose, 2 future, 3 pick,
                    // 4 "give no pick".
                    tvCoverDisable.visibility = if (item.itemType == 0) View.VISIBLE else View.GONE
                    tvCoverLose.visibility = if (item.itemType == 1) View.VISIBLE else View.GONE
                    tvCoverPick.visibility = if (item.itemType == 3) View.VISIBLE else View.GONE
                    tvCoverFuture.visibility = if (item.itemType == 2) View.VISIBLE else View.GONE
                    tvGiveNo.visibility = if (item.itemType == 4) View.VISIBLE else View.GONE
                }
            }
        }
        rcv.adapter = mAdapter
        // Five columns hold all five slots on a single row.
        val layoutManager = GridLayoutManager(context, 5)
        layoutManager.isAutoMeasureEnabled = true
        rcv.layoutManager = layoutManager
        // Only position 2, today's slot, reacts to a tap.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (position == 2) {
                // Types 0 and 1 are ignored. Any other type, including -1, logs the event and
                // opens the dialog, which gets an empty list when the red packet list is null.
                if (!(mDataList[position].itemType == 1 || mDataList[position].itemType == 0)) {
                    InitUtils.sendEvent("withdraw_activity_area_click")
                    OtherWithdrawDialog(
                        context,
                        mDataList[position].item.withdrawalActivityRedPacketVos?.toMutableList()
                            ?: mutableListOf(), changeCallback
                    ).show()
                }

            }
        }
    }


}
