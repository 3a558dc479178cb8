/*
 * Shows a panel of red-envelope withdrawal entries in a grid and lets the user click them.
 * initData fetches a success count on the IO dispatcher, then copies the entries into
 * noThresholdList. refreshData turns those entries into typed adapter rows in mDataList1, updates
 * the headline texts and redraws the grid. Each time a clickable row is bound, its view is
 * recorded in childTaskWeakViews, and one endlessly repeating animator pulses all recorded views.
 * The animator is paused and resumed as the view leaves and rejoins the window.
 */
package com.draroria.earnmore.otherViews

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.MainActivity
import com.draroria.earnmore.R
import com.draroria.earnmore.dialog.RedBagOverDialog
import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.OtherWithdrawEntity.Day
import com.draroria.earnmore.entity.WithdrawUserM
import com.draroria.earnmore.tab.TaskFragmentNew
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api
import com.brararel.kwnet.BaseEntity

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coroutines launched here run on the main dispatcher through MainScope, so view updates after
 * withContext need no thread switch.
 */
class TaskNoThreshold(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet),
    CoroutineScope by MainScope() {

    /**
     * Backing list handed to the adapter's constructor; it is cleared and refilled in place, then
     * notifyDataSetChanged redraws it.
     */
    private val mDataList1 by lazy {
        mutableListOf<MultiListEntity<Day>>()
    }

    /**
     * Raw entries from the last non-empty initData call; row types are derived from them on each
     * refresh.
     */
    private val noThresholdList by lazy {
        mutableListOf<Day>()
    }

    /**
     * Count shown in the success headline; a null here is displayed as 0.
     */
    private var withdrawalSucceedUserData: Int? = 0

    /**
     * Weak references to bound clickable rows, appended on every bind of type -1 or 2, so the
     * pulse animation can reach them without holding recycled views.
     */
    private val childTaskWeakViews by lazy {
        mutableListOf<WeakReference<View>>()
    }

    private var scaleValueAnimator: ValueAnimator? = null

    private var baseView: View? = null

    var fragment: TaskFragmentNew? = null

    init {
        baseView = inflate(context, R.layout.item_task_rcv4, null)
        addView(baseView)
        val activity = ActivityUtils.getTopActivity()
        if (activity is MainActivity) {

            // Scans every attached fragment, so if several are TaskFragmentNew the last one found
            // is kept.
            activity.supportFragmentManager.fragments.forEach {
                if (it is TaskFragmentNew) {
                    fragment = it
                }
            }
        }
        loadNetworkImage(findViewById<ImageView>(R.id.iv_task_banner), Api.Image.red_banner)
        // The grid is only set up when the layout contains the RecyclerView; otherwise mAdapter
        // stays null and refreshData only updates texts.
        recyclerView?.let { initRecyclerView() }
    }

    private fun initRecyclerView() {
        val mAdapter = object : BaseMultiItemQuickAdapter<MultiListEntity<Day>, BaseViewHolder>(mDataList1) {
            init {
                // All six row types share one layout; convert tells them apart by toggling views
                // and cover text.
                addItemType(-1, R.layout.item_task_red_envelope)
                addItemType(0, R.layout.item_task_red_envelope)
                addItemType(1, R.layout.item_task_red_envelope)
                addItemType(2, R.layout.item_task_red_envelope)
                addItemType(3, R.layout.item_task_red_envelope)
                addItemType(4, R.layout.item_task_red_envelope)
            }

            override fun convert(holder: BaseViewHolder, item: MultiListEntity<Day>) {
                val ivRedBagClick = holder.getView<ImageView>(R.id.iv_red_bag_click)
                val ivRedBagContinue = holder.getView<ImageView>(R.id.iv_red_bag_continue)
                val cdCover = holder.getView<View>(R.id.cd_cover)
                loadNetworkImage(ivRedBagClick, Api.Image.dialog_other_withdraw_click)
                loadNetworkImage(ivRedBagContinue, Api.Image.dialog_other_withdraw_continue)
                // Type -1 shows the click image, type 2 the continue image; both hide the cover,
                // while types 0, 1, 3 and 4 show it with a text label.
                ivRedBagClick.visibility = if (item.itemType == -1) View.VISIBLE else View.GONE
                ivRedBagContinue.visibility = if (item.itemType == 2) View.VISIBLE else View.GONE
                cdCover.visibility = if (item.itemType == -1 || item.itemType == 2) View.GONE else View.VISIBLE
                if (item.itemType == -1 || item.itemType == 2) {
                    childTaskWeakViews += WeakReference(holder.itemView)
                }
                when (item.itemType) {
                    0 -> {
                        holder.setText(R.id.tv_cover, "已失效")
                    }
                    1 -> {
                        holder.setText(R.id.tv_cover, "遗憾\n未获得")
                    }
                    3 -> {
                        SpanUtils.with(holder.getView<TextView>(R.id.tv_cover))
                            .append(price(item.item.amount) + "元\n").setBold().setForegroundColor(Color.parseColor("#ffffff")).setFontSize(18, true)
                            .append("微信\n").setForegroundColor(Color.parseColor("#ffffff")).setFontSize(16, true)
                            .append("已到账").setForegroundColor(Color.parseColor("#ffffff")).setFontSize(16, true)
                            .create()
                    }
                    4 -> {
                        SpanUtils.with(holder.getView<TextView>(R.id.tv_cover))
                            .append(price(item.item.amount) + "元\n").setBold().setForegroundColor(Color.parseColor("#ffffff")).setFontSize(20, true)
                            .append("点击提现\n").setForegroundColor(Color.parseColor("#ffffff")).setFontSize(16, true)
                            .append("(今日失效)").setForegroundColor(Color.parseColor("#ffffff")).setFontSize(12, true)
                            .create()
                    }
                }
            }
        }

        // Runs while mDataList1 is still empty, so 0 % 3 == 0 gives 3 columns;
        // initRecyclerViewData recomputes the span count once rows exist.
        recyclerView?.layoutManager = GridLayoutManager(context, if (mDataList1.size % 3 == 0) 3 else 4)
        recyclerView?.adapter = mAdapter

        this.mAdapter = mAdapter
        scaleAnimation()
        // Only types 2 and -1 start the ad flow and only type 4 starts the pick flow; clicks on
        // types 0, 1 and 3 do nothing beyond the event.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mDataList1[position]
            InitUtils.sendEvent("renwu_txhd_hongbao_click")
            if (item.itemType == 2 || item.itemType == -1) showAd(item.item, position, noThresholdList)
            if (item.itemType == 4) gotoPick(item.item, position, noThresholdList)
        }
        // Widest row width found across the first completed layout; negative values such as
        // MATCH_PARENT never raise it above 0, so heights are then left unchanged.
        var maxWidth = 0
        recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val listener = this
                recyclerView?.apply {
                    // Waits for a layout that has a real height, then runs once and removes
                    // itself, so heights are set only from the first measured pass.
                    if (height > 0) {
                        for (c in 0 until childCount) {
                            val childAt = getChildAt(c).findViewById<View>(R.id.rlView)
                            val layoutParams = childAt.layoutParams
                            if (maxWidth < layoutParams.width) {
                                maxWidth = layoutParams.width
                            }
                        }
                        for (c in 0 until childCount) {
                            val childAt = getChildAt(c).findViewById<View>(R.id.rlView)
                            if (maxWidth > 0) {
                                // Gives every row a 4:3 portrait shape based on the widest row,
                                // e.g. a width of 300 makes each height (300 * 1.33).toInt() =
                                // 399.
                                childAt.layoutParams.height = (maxWidth * 1.33).toInt()
                            }
                        }
                        viewTreeObserver.removeOnGlobalLayoutListener(listener)
                    }
                }
            }
        })
    }

    /**
     * Passes this view in as context for the ad flow, launched on the main-bound scope.
     */
    private fun showAd(item: Day, number: Int, dataList: List<Day>) {
        launch {
            showAdCoroutine(item, dataList, this@TaskNoThreshold, number)
        }
    }

    private fun gotoPick(item: Day, number: Int, dataList: List<Day>) {
        launch {
            gotoPickFlow(item, dataList, number)
        }
    }

    /**
     * When complete is given it replaces the automatic refresh, so the caller must call
     * refreshData itself.
     */
    fun initData(list: List<Day>, complete: (() -> Unit)? = null) {
        launch {
            val netUser = (withContext(Dispatchers.IO) { withdrawUserEntity() } as BaseEntity<WithdrawUserM?>).data
            withdrawalSucceedUserData = netUser?.strokeCount
            // An empty list keeps the previous entries instead of wiping the grid.
            if (list.isNotEmpty()) {
                noThresholdList.clear()
                noThresholdList.addAll(list)
            }
            // invoke returns Unit, never null, so refreshData only runs when complete is null.
            complete?.invoke() ?: refreshData()
        }
    }

    internal var mAdapter: BaseMultiItemQuickAdapter<MultiListEntity<Day>, BaseViewHolder>? = null

    /**
     * Order matters: rows must be rebuilt before initViews reads their types for the title.
     */
    internal fun refreshData() {
        initRecyclerViewData()
        initViews()
        mAdapter?.notifyDataSetChanged()
    }

    private fun initViews() {
        val span = SpanUtils.with(findViewById<TextView>(R.id.tvWithdrawSuccess))
            .append("已超")
        span.append("${withdrawalSucceedUserData ?: 0}")
            .setForegroundColor(Color.parseColor("#FC4A4A"))
            .append("人提现成功")
            .create()
        // opt receives whether any row has a type other than 2, together with two fixed texts;
        // with all rows at -1 that check is true.
        findViewById<TextView>(R.id.tvTaskTitle).text = opt(
            mDataList1.firstOrNull { it.itemType != 2 } != null, "每天赢无门槛提现机会", "今日机会已用完，明天再来"
        )
    }

    private fun initRecyclerViewData() {
        mDataList1.clear()
        // When every entry is still of type 2, they are all shown as clickable (-1)
        val hasPick = noThresholdList.firstOrNull { it.withdrawalActivityToReceiveType != 2 } != null
        noThresholdList.forEach {
            // Example: types [3, 2, null, 4] give rows 3, 2, 0, 4 and 4 columns; types [2, 2, 2]
            // give three -1 rows and 3 columns.
            if (hasPick) {
                mDataList1 += MultiListEntity(it.withdrawalActivityToReceiveType ?: 0, it)
            } else {
                if (it.withdrawalActivityToReceiveType == 2) {
                    mDataList1 += MultiListEntity(-1, it)
                }
            }
        }
        val layoutManager = recyclerView?.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Row counts divisible by 3 use 3 columns and all others use 4, e.g. 6 rows give 3
            // columns and 5 rows give 4.
            layoutManager.spanCount = if (mDataList1.size % 3 == 0) 3 else 4
        }
    }

    // 开启超额弹框
    internal fun openOverAlert() {

        // The dialog gets a callback object that holds the dialog itself before it is shown.
        val dialog = context?.let { RedBagOverDialog(it) }
        dialog?.resultCallback = OverAlertCallback(dialog!!)
        dialog?.show()
    }

    // 红包动画
    private fun scaleAnimation() {
        scaleValueAnimator = ValueAnimator()
        // Scale runs 1.0 → 1.1 → 0.95 → 1.0 over 500 ms, since each value is added to 1 in the
        // update listener.
        scaleValueAnimator?.setFloatValues(0f, 0.1f, -0.05f, 0f)
        scaleValueAnimator?.setDuration(500)
        scaleValueAnimator?.cancel()
        scaleValueAnimator?.removeAllUpdateListeners()
        scaleValueAnimator?.setTarget(null)
        // Repeats until onDetachedFromWindow cancels it.
        scaleValueAnimator?.repeatCount = ValueAnimator.INFINITE
        scaleValueAnimator?.addUpdateListener { valueAnimator ->
            val scale: Float = valueAnimator.animatedValue as Float
            // Views already collected are skipped by get() returning null, so the list may hold
            // dead references without failing.
            childTaskWeakViews.forEach {
                it.get()?.scaleX = 1 + scale
                it.get()?.scaleY = 1 + scale
            }
        }
        scaleValueAnimator?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the pulse after a detach/reattach, since cancel leaves isStarted false.
        if (scaleValueAnimator?.isStarted == false) scaleValueAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        scaleValueAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Looked up on each access, so it is null whenever the inflated layout lacks the grid.
     */
    private val recyclerView: RecyclerView?
        get() = baseView?.findViewById(R.id.rcv_red_envelope)

}
