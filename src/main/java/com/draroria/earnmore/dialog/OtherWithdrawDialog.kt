/*
 * Shows a withdrawal-chance dialog with a three-column grid of at least six day slots and a count
 * of users who withdrew. Each slot is drawn in one of six states. setupView loads images and fires
 * an open event. It then calls setupData to pad dataList and map it into mDataList,
 * setupRecyclerView to bind that list and start the pulse animator, and initData to fetch the user
 * count. Clickable slots add their views to mWeakViews, and the shared animator scales those views
 * on every frame. Clicks start showAdFlow or gotoPickFlow in a coroutine, and dismiss stops the
 * animator.
 */
package com.draroria.earnmore.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.OtherWithdrawEntity
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//其他提现
class OtherWithdrawDialog(
    context: Context,
    val dataList: MutableList<OtherWithdrawEntity.Day>,
    val changeCallback: (() -> Unit)? = null
) : BaseDialog(context) {

    /**
     * Display copy of dataList. Each day is tagged with the item type that picks its look and its
     * click behaviour, and the adapter is built over this same list.
     */
    private val mDataList = mutableListOf<MultiListEntity<OtherWithdrawEntity.Day>>()
    private lateinit var ivClose: ImageView
    private lateinit var rcv: RecyclerView
    private lateinit var tvUserCount: TextView
    lateinit var mAdapter: BaseMultiItemQuickAdapter<MultiListEntity<OtherWithdrawEntity.Day>, BaseViewHolder>

    override fun addLayout() = R.layout.dialog_other_withdraw_new

    private lateinit var ivWechat: ImageView
    private lateinit var ivBg: ImageView
    override fun setupView() {
        loadNetworkImage(baseView.findViewById<ImageView>(R.id.iv_top_bg), Api.Image.dialog_new_top)
        loadNetworkImage(baseView.findViewById<ImageView>(R.id.iv_top_other_left), Api.Image.dialog_new_top_other)
        loadNetworkImage(baseView.findViewById<ImageView>(R.id.iv_top_other_right), Api.Image.dialog_new_top_other)

        // Event names are the lowercased simple class name plus a suffix, e.g.
        // otherwithdrawdialog_open.
        InitUtils.sendEvent("${javaClass.simpleName.lowercase()}_open")

        ivClose = baseView.findViewById(R.id.iv_close)
        loadNetworkImage(ivClose, Api.Image.dialog_close_circle)
        tvUserCount = baseView.findViewById(R.id.tv_user_count)
        ivClose.setOnClickListener {
            dismiss()
            InitUtils.sendEvent("${javaClass.simpleName.lowercase()}_close")
        }
        ivWechat = baseView.findViewById(R.id.iv_wechat)
        loadNetworkImage(ivWechat, Api.Image.other_withdraw_wechat)

        rcv = baseView.findViewById(R.id.rcv_red)
        // setupData runs before setupRecyclerView so that mDataList is already filled when the
        // adapter is built over it and first lays out.
        setupData()
        setupRecyclerView()
        initData()
    }


    private fun initData() {
        launch {
            // The user-count request runs on the IO dispatcher, and the text is set back on the
            // coroutine's own context once it returns.
            val userCount = withContext(Dispatchers.IO) {
                withdrawSucceedUserData()
            }
            // A missing data body or a null count shows as 0, giving 已超0人提现成功.
            val count = userCount.data?.strokeCount ?: 0
            tvUserCount.text = "已超${count}人提现成功"
        }
    }

    fun setupData() {
        // Pads the list to six slots, enough for two full grid rows. Each placeholder day takes
        // its position as index and 2 as its last constructor argument.
        while (dataList.size < 6) {
            dataList.add(OtherWithdrawEntity.Day(dataList.size, null, 2))
        }
        mDataList.clear()
        // noClick is true when any day is not in state 2. If every day is in state 2, each one
        // becomes type -1; otherwise each keeps its own state, with null mapped to 0. For example,
        // states [3,2] padded give types [3,2,2,2,2,2], while [2,2] give six -1 entries.
        val noClick = dataList.any { it.withdrawalActivityToReceiveType != 2 }
        dataList.forEach {
            if (!noClick) {
                if (it.withdrawalActivityToReceiveType == 2)
                    mDataList.add(MultiListEntity(-1, it))
            } else
                mDataList.add(MultiListEntity(it.withdrawalActivityToReceiveType ?: 0, it))
        }
        baseView.findViewById<TextView>(R.id.tv_dialog_other).text =
            opt(mDataList.any { it.itemType != 2 }, "每天赢无门槛提现机会", "今日机会已用完，明天再来")
    }

    private fun setupRecyclerView() {
        mAdapter =
            object :
                BaseMultiItemQuickAdapter<MultiListEntity<OtherWithdrawEntity.Day>, BaseViewHolder>(
                    mDataList
                ) {
                // All six item types share one layout, and convert shows or hides views per type
                // instead.
                init {
                    addItemType(-1, R.layout.item_other_withdraw_dialog)
                    addItemType(0, R.layout.item_other_withdraw_dialog)
                    addItemType(1, R.layout.item_other_withdraw_dialog)
                    addItemType(2, R.layout.item_other_withdraw_dialog)
                    addItemType(3, R.layout.item_other_withdraw_dialog)
                    addItemType(4, R.layout.item_other_withdraw_dialog)
                }

                override fun convert(
                    holder: BaseViewHolder,
                    item: MultiListEntity<OtherWithdrawEntity.Day>
                ) {
                    val iv = holder.getView<ImageView>(R.id.iv_red_bag_click)
                    val iv2 = holder.getView<ImageView>(R.id.iv_red_bag_continue)
                    val cover = holder.getView<View>(R.id.cd_cover)
                    loadNetworkImage(iv, Api.Image.dialog_other_withdraw_click)
                    loadNetworkImage(iv2, Api.Image.dialog_other_withdraw_continue)
                    // Type -1 shows the click badge and type 2 the continue badge. Every other
                    // type shows the cover with a status text.
                    iv.visibility = if (item.itemType == -1) View.VISIBLE else View.GONE

                    iv2.visibility = if (item.itemType == 2) View.VISIBLE else View.GONE
                    cover.visibility =
                        if (item.itemType != -1 && item.itemType != 2) View.VISIBLE else View.GONE
                    // Only clickable slots join the pulse list. Weak references let the animator
                    // skip views that have been collected.
                    if (item.itemType == -1 || item.itemType == 2)
                        mWeakViews.add(WeakReference(holder.itemView))
                    when (item.itemType) {
                        0 -> holder.setText(R.id.tv_cover, "已失效")
                        1 -> holder.setText(R.id.tv_cover, "遗憾\n未获得")
                        // Type 3 shows the amount as credited to WeChat. Type 4 shows the amount
                        // with a prompt to withdraw that lapses today.
                        3 -> SpanUtils.with(holder.getView(R.id.tv_cover))
                            .append("${price(item.item.amount)}元\n")
                            .setBold().setForegroundColor(Color.parseColor("#ffffff")).setFontSize(18, true)
                            .append("微信\n")
                            .setForegroundColor(Color.parseColor("#ffffff")).setFontSize(16, true)
                            .append("已到账")
                            .setForegroundColor(Color.parseColor("#ffffff")).setFontSize(16, true)
                            .create()
                        4 -> SpanUtils.with(holder.getView(R.id.tv_cover))
                            .append("${price(item.item.amount)}元\n")
                            .setBold().setForegroundColor(Color.parseColor("#ffffff")).setFontSize(20, true)
                            .append("点击提现\n")
                            .setForegroundColor(Color.parseColor("#ffffff")).setFontSize(16, true)
                            .append("(今日失效)")
                            .setForegroundColor(Color.parseColor("#ffffff")).setFontSize(12, true)
                            .create()
                    }
                }
            }
        rcv.adapter = mAdapter
        // Three columns, so the six padded slots fill two rows.
        val grid = GridLayoutManager(context, 3)
        grid.isAutoMeasureEnabled = true
        rcv.layoutManager = grid
        scaleAnimation()
        // Types -1 and 2 open the ad flow and type 4 opens the pick flow. Types 0, 1 and 3 do
        // nothing on click.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mDataList[position]
            if (item.itemType == 2 || item.itemType == -1) {
                showAd(item.item, position)
                InitUtils.sendEvent("${javaClass.simpleName.lowercase()}_click")
            }
            if (item.itemType == 4) {
                InitUtils.sendEvent("${javaClass.simpleName.lowercase()}_click")
                gotoPick(item.item, position)
            }
        }
    }

    private fun gotoPick(item: OtherWithdrawEntity.Day, position: Int) {
        launch {
            gotoPickFlow(item, position)
        }
    }

    private fun showAd(item: OtherWithdrawEntity.Day, position: Int) {
        launch {
            showAdFlow(this@OtherWithdrawDialog, item, position)
        }
    }

    fun openOverAlert() {
        // Inside apply, this is the new RedBagOverDialog, so the callback is built around that
        // dialog rather than this one.
        RedBagOverDialog(context).apply {
            resultCallback = OpenOverAlertCallback(
                    this,
                )
        }.show()
    }

    override fun dismiss() {
        super.dismiss()
        // The animator repeats forever, so it is cancelled here to stop it scaling views after the
        // dialog closes.
        mValueAnimator?.cancel()
    }


    private var mValueAnimator: ValueAnimator? = null
    /**
     * Lazy, so the list exists whenever convert first binds a clickable slot.
     */
    private val mWeakViews by lazy {
        mutableListOf<WeakReference<View>>()
    }

    private fun scaleAnimation() {
        mValueAnimator = ValueAnimator()
        // Scale offsets run from 0 to 0.1 to -0.05 and back to 0. Views therefore go from 1.0 to
        // 1.1 to 0.95 and back to 1.0 every 500 ms.
        mValueAnimator?.setFloatValues(0f, 0.1f, -0.05f, 0f)
        mValueAnimator?.duration = 500
        mValueAnimator?.cancel()
        mValueAnimator?.removeAllUpdateListeners()
        mValueAnimator?.setTarget(null)
        // -1 is ValueAnimator.INFINITE, so the pulse loops until dismiss cancels it.
        mValueAnimator?.repeatCount = -1
        mValueAnimator?.addUpdateListener {
            // 获取改变后的值
            val animatedValue = it.animatedValue as Float
            // 每次刷新控件都调用
            // 设置View控件的大小
            mWeakViews.forEach { v ->
                v.get()?.scaleX = 1 + animatedValue
                v.get()?.scaleY = 1 + animatedValue
            }
        }
        mValueAnimator?.start()
    }
}
