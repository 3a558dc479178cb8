/*
 * Drives a sign-in screen with two lists: a vertical list of clock-in reward tasks and a grid of
 * seven daily sign-in rewards. initData loads three server responses in a fixed order and stores
 * the sign state, the seven-day list and the clock-in data in fields. It then rebuilds both
 * adapters' backing lists and refreshes the header views. Pressing the diamond button plays a
 * reward ad, requests the daily reward, marks today as signed and reloads everything through
 * initData. Task rewards go through TaskAwardDialog and requestForReward.
 */
package com.draroria.earnmore.tab

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseFragment
import com.draroria.earnmore.dialog.Sign7RuleDialog
import com.draroria.earnmore.dialog.SignRuleDialog
import com.draroria.earnmore.dialog.TaskAwardDialog
import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.Sign7ListEntity
import com.draroria.earnmore.entity.SignEntity
import com.draroria.earnmore.entity.getShowReward
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.dp2pxAuto
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.px2pxAuto
import com.draroria.earnmore.utils.setRedPrice
import com.draroria.earnmore.utils.showAdCallbackToast
import com.draroria.earnmore.utils.showToast
import com.draroria.earnmore.utils.lotteryCodeAlert
import com.brararel.kwnet.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils

class SignFragment : BaseFragment() {

    private lateinit var rcvSign: RecyclerView
    private lateinit var tvSignCount: TextView
    private lateinit var tvSignDay: TextView

    //sign 7--------------
    private lateinit var tvSign7: TextView
    private lateinit var rcvSign7: RecyclerView
    private lateinit var ivGetDiamond: ImageView
    private lateinit var tvSign7Sum: TextView
    private lateinit var tvSign7Count: TextView
    private lateinit var cdProgressP: CardView
    private lateinit var cdProgress: CardView
    private lateinit var tvSign7ALlMoney: TextView
    /**
     * Day number whose card is labelled as claimable tomorrow; stays 0 until calcSign7Data finds a
     * received day while today is already signed.
     */
    private var tomorrowIndex: Int = 0
    /**
     * The seven-day entry with toReceiveState 0, set only while today is still unsigned;
     * handlerSign7 clears it after a successful claim.
     */
    var curSign7: Sign7ListEntity.Sign? = null
    /**
     * Today's seven-day reward amount truncated to Int, taken from the same entry as curSign7.
     */
    private var curDiamond: Int? = null
    /**
     * Entry for the day after curSign7, or the first list entry when a day-7 claim has just
     * succeeded.
     */
    var tomorrowSign7: Sign7ListEntity.Sign? = null

    override fun getLayoutId() = R.layout.fragment_sign_v2

    override fun onViewCreated(view: View) {
        // The seven-day views must be bound before the grid adapter is attached, because
        // initSign7DataAdapter reads the lateinit rcvSign7.
        initSign7View(view)
        initSign7DataAdapter()

        view.findViewById<ImageView>(R.id.iv_sign_bg)
            .loadNetworkImage(Api.Image.signTopBgV2)

        view.findViewById<ImageView>(R.id.iv_sign_tag)
            .loadNetworkImage(Api.Image.signRule)

        view.findViewById<ImageView>(R.id.iv_sign_day)
            .loadNetworkImage(Api.Image.signDay)

        view.findViewById<LinearLayout>(R.id.ll_right_btn)
            .apply {
                // The cast assumes the button row sits inside a RelativeLayout. The margin pushes
                // it below the status bar plus 10 auto-scaled dp.
                layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin =
                        BarUtils.getStatusBarHeight().px2pxAuto(requireContext()) + 10.dp2pxAuto(requireContext())
                }
            }

        view.findViewById<LinearLayout>(R.id.ll_right_btn)
            .setOnClickListener {
                Sign7RuleDialog(requireContext()).show()
            }
        view.findViewById<View>(R.id.cd_task_btn)
        rcvSign = view.findViewById(R.id.rcv_sign)
        view.findViewById<View>(R.id.ll_rule_right)
            .setOnClickListener {
                SignRuleDialog(requireContext()).show()
            }
        tvSignCount = view.findViewById(R.id.tv_sign_count)
        tvSignDay = view.findViewById(R.id.tv_sign_day)

        // Runs last, once rcvSign has been bound a few lines above.
        setupRecycleView()
    }

    /**
     * Runs three requests one after another, each on Dispatchers.Default. Call it only after
     * onViewCreated, because calcSign7Data and refreshData write to lateinit views.
     */
    fun initData() {
        launch {
            val res1 = withContext(Dispatchers.Default) {
                SignFragmentInitDataHomeRequest().load()
            }
            if (res1.code == 0) {
                // Sign state must be stored before calcSign7Data runs below, since that method
                // branches on Api.SP.signState.
                Api.SP.signState = res1.data?.signState ?: false
            }

            val res2 = withContext(Dispatchers.Default) {
                SignFragmentInitDataResultRequest().load()
            }
            if (res2.code == 0) {
                this@SignFragment.sign7ListEntity = res2.data
                calcSign7Data()
            }

            val rep = withContext(Dispatchers.Default) {
                SignFragmentInitDataSignRequest().load()
            }
            if (rep.code == 0) {
                // The watch-video flag comes from the first response, while signEntity comes from
                // the third.
                this@SignFragment.needWatchVideo = res1.data?.watchVideo ?: false
                signEntity = rep.data
            } else {
                showToast(rep.msg ?: "网络请求错误")
            }
            // Runs even when the last request fails, so the screen is redrawn from whatever
            // signEntity already holds, or from zeros.
            refreshData()
        }
    }

    /**
     * Copies signEntity into the header texts and rebuilds the task list. Entries with state 1 use
     * layout type 1, which has a finish button; every other state uses type 0. Null entries are
     * skipped.
     */
    private fun refreshData() {
        tvSignDay.text = "${signEntity?.clockInDay ?: 0}"
        tvSignCount.text = "今日打卡进度：(观看广告${signEntity?.watchCount ?: 0}/${signEntity?.watchSumCount ?: 0})"
        dataList.clear()
        signEntity?.clockInList?.forEach {
            it ?: return@forEach

            val type = if (it.state != 1) 0 else 1
            dataList.add(MultiListEntity(type, it))
        }
        mAdapter.notifyDataSetChanged()
        // Also refreshes the seven-day header, because its day count and watch progress come from
        // signEntity too.
        BusHelper.refreshTabTags()
        refreshSign7View()
    }

    private var signEntity: SignEntity? = null

    private var needWatchVideo = false

    private val dataList: MutableList<MultiListEntity<SignEntity.ClockIn>> by lazy { mutableListOf() }

    /**
     * Item type 0 shows a task still in progress with a bar, and type 1 shows a completed task
     * that can be claimed. The type numbers match those chosen in refreshData.
     */
    private val mAdapter: BaseMultiItemQuickAdapter<MultiListEntity<SignEntity.ClockIn>, BaseViewHolder> by lazy {
        object :
            BaseMultiItemQuickAdapter<MultiListEntity<SignEntity.ClockIn>, BaseViewHolder>(dataList) {
            init {
                addItemType(0, R.layout.item_sign_item)
                addItemType(1, R.layout.item_sign_item_success)
            }

            @SuppressLint("SetTextI18n")
            override fun convert(
                holder: BaseViewHolder,
                item: MultiListEntity<SignEntity.ClockIn>
            ) {
                val clockIn = item.item
                when (item.itemType) {
                    0 -> {
                        // The shown count is chosen by opt, depending on whether the clock-in day
                        // count is greater than the task's required times.
                        val count =
                            ((signEntity?.clockInDay ?: 0) > (clockIn.times ?: 0)).opt(
                                clockIn.times ?: 0,
                                signEntity?.clockInDay ?: 0
                            )
                        holder.getView<ImageView>(R.id.iv_red_bg)
                            .loadNetworkImage(Api.Image.signCouponBg)
                        holder.getView<TextView>(R.id.tv_money)
                            .setRedPrice(price(clockIn.reward))
                        holder.setText(R.id.tv_title, clockIn.text ?: "")
                            .setText(R.id.tv_count, "$count/${clockIn.times ?: 0}")
                        holder.getView<CardView>(R.id.cd_progress)
                            .apply {
                                // The bar is scaled from 234 dp by clockInDay / times, with a
                                // missing times treated as 1. For example, 3 days out of 6 times
                                // gives 117 dp.
                                val parentWidth =
                                    234f * ((signEntity?.clockInDay?.toFloat()
                                        ?: 0f) / (clockIn.times ?: 1))
                                layoutParams = layoutParams.apply {
                                    width = AutoSizeUtils.dp2px(context, parentWidth)
                                }
                            }

                    }
                    1 -> {
                        val rType = (signEntity?.clockInDay ?: 0) > (clockIn.times ?: 0)
                        val count = rType.opt(clockIn.times ?: 0, signEntity?.clockInDay ?: 0)
                        holder.getView<ImageView>(R.id.iv_red_bg)
                            .loadNetworkImage(Api.Image.signCouponBg)
                        holder.getView<ImageView>(R.id.iv_sign_wechat)
                            .loadNetworkImage(Api.Image.signWechat)
                        holder.setText(R.id.tv_title, clockIn.text ?: "")
                            .setText(R.id.tv_count_first, "$count")
                            .setText(R.id.tv_count_last, "/${clockIn.times ?: 0}")
                        holder.getView<TextView>(R.id.tv_money)
                            .setRedPrice(price(clockIn.reward))

                        holder.getView<View>(R.id.cd_btn_finish)
                            .setOnClickListener {
                                // The dialog gets the clock-in item, the ad scene from the user's
                                // ad config and the video flag. Its callback passes the ad info on
                                // to requestForReward.
                                TaskAwardDialog(requireContext(), clockIn, MyUser.adConfig?.scene?.dk)
                                    .apply {
                                        this.needWatchVideo = this@SignFragment.needWatchVideo
                                        allCallback = {
                                            requestForReward(clockIn, it)
                                        }
                                    }
                                    .show()
                            }
                    }
                }
            }
        }
    }

    /**
     * Starts a coroutine that hands the ad result and task to requestForRewardBody.
     */
    fun requestForReward(clockIn: SignEntity.ClockIn, m: TDADUtils.AdInfoM) {
        launch {
            requestForRewardBody(m, clockIn)
        }
    }

    //sign7--------------
    private var sign7ListEntity: Sign7ListEntity? = null
    private val dataList7: MutableList<MultiListEntity<Sign7ListEntity.Sign>> by lazy { mutableListOf() }
    /**
     * Holders are reused, so each bind first resets the money colours to green and then restyles
     * the card from toReceiveState. State 1 means received and shows a tick image. State 0 is
     * today's claimable day. State 2 is a later day, highlighted only when it is tomorrowIndex and
     * today is already signed. Any other state uses the plain green style.
     */
    private val mAdapter7: BaseMultiItemQuickAdapter<MultiListEntity<Sign7ListEntity.Sign>, BaseViewHolder> by lazy {
        object :
            BaseMultiItemQuickAdapter<MultiListEntity<Sign7ListEntity.Sign>, BaseViewHolder>(
                dataList7
            ) {
            init {
                addItemType(0, R.layout.item_sign7_item)
            }

            override fun convert(
                holder: BaseViewHolder,
                item: MultiListEntity<Sign7ListEntity.Sign>
            ) {
                val sign = item.item
                val icon = holder.getView<ImageView>(R.id.iv_sign7_received)
                val ll_item = holder.getView<LinearLayout>(R.id.ll_sign7_item)
                val tv_flag_big = holder.getView<TextView>(R.id.tv_flag_big)
                val tv_money = holder.getView<TextView>(R.id.tv_money)
                val tv_money_suffix = holder.getView<TextView>(R.id.tv_yuan)

                tv_money.setTextColor(Color.parseColor("#1DC260"))
                tv_money_suffix.setTextColor(Color.parseColor("#1DC260"))
                holder.setText(
                    R.id.tv_title,
                    "第${sign.day?.toString() ?: ""}天"
                )
                tv_money.text = price(sign.getShowReward()?.amount)

                // Only the day-7 card shows the large flag.
                tv_flag_big.visibility = if (sign.day == 7) {
                    View.VISIBLE
                } else View.GONE
                when (sign.toReceiveState) {
                    1 -> {
                        ll_item.setBackgroundResource(R.drawable.circle_green_light)
                        icon.visibility = View.VISIBLE
                        icon.loadNetworkImage(Api.Image.sign7_received)
                    }
                    0 -> {//今日可领
                        ll_item.setBackgroundResource(R.drawable.circle_red_yellow)
                        holder.setText(R.id.tv_title, "今天可领")
                        icon.visibility = View.GONE
                        tv_money.setTextColor(Color.parseColor("#FD4C79"))
                        tv_money_suffix.setTextColor(Color.parseColor("#FD4C79"))
                    }
                    2 -> {
                        if (sign.day == tomorrowIndex && Api.SP.signState) {
                            ll_item.setBackgroundResource(R.drawable.circle_red_yellow)
                            holder.setText(R.id.tv_title, "明天可领")
                            icon.visibility = View.GONE
                            tv_money.setTextColor(Color.parseColor("#FD4C79"))
                            tv_money_suffix.setTextColor(Color.parseColor("#FD4C79"))
                        } else {
                            ll_item.setBackgroundResource(R.drawable.circle_green)
                            icon.visibility = View.GONE
                        }
                    }
                    else -> {
                        ll_item.setBackgroundResource(R.drawable.circle_green)
                        icon.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * 计算7日签到数据
     */
    private fun calcSign7Data() {
        tvSign7.text = if (!Api.SP.signState)
            "领今日现金"
        else
            "明日再来"
        dataList7.clear()
        sign7ListEntity?.signList?.forEach {
            it ?: return@forEach

            if (Api.SP.signState && it.toReceiveState == 1) {
                tomorrowIndex = (it.day ?: 0) + 1
            }

            if (!Api.SP.signState && it.toReceiveState == 0) {
                curSign7 = it
                curDiamond = it.getShowReward()?.amount?.toInt()
            }

            // This depends on list order: curSign7 must already be set from an earlier entry. For
            // example, if day 3 is claimable, day 4 becomes tomorrowSign7. If no curSign7 is set
            // yet, day 2 is matched by default.
            if (!Api.SP.signState && it.day == (curSign7?.day ?: 1) + 1) {
                tomorrowSign7 = it
            }

            dataList7.add(MultiListEntity(0, it))
        }
        refreshSign7View()
        mAdapter7.notifyDataSetChanged()
    }

    /**
     * Called from both refreshData and calcSign7Data, so it only reads fields and may run before
     * either response has arrived.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshSign7View() {
        // The listener is replaced on every refresh. A tap while already signed only shows a
        // toast.
        ivGetDiamond.setOnClickListener {
            InitUtils.sendEvent("sign_sgin_click")
            if (!Api.SP.signState) {
                handlerSign7()
            } else ToastUtils.showShort("明天再来打卡吧！")
        }

        // Builds the "day N" label with N in larger pink text. N is signEntity's clock-in day
        // count, which defaults to 0.
        SpanUtils
            .with(tvSign7Sum)
            .append("第")
                .setFontSize(16.dp2pxAuto(requireContext()))
                .setForegroundColor(Color.parseColor("#333333"))
            .append((signEntity?.clockInDay ?: 0).toString())
                .setForegroundColor(Color.parseColor("#FD4C79"))
                .setFontSize(30.dp2pxAuto(requireContext()))
            .append("天")
                .setFontSize(16.dp2pxAuto(requireContext()))
                .setForegroundColor(Color.parseColor("#333333"))
            .create()
        tvSign7Count.text = "${signEntity?.watchCount
            ?: 0}/${signEntity?.watchSumCount ?: 0}"
        // The fill width is the parent's current pixel width times watchCount / watchSumCount,
        // with a missing sum taken as 1. For example, a 300 px parent with 2 of 5 watched gives
        // 120 px. A parent that has not been laid out yet gives 0.
        cdProgress.layoutParams.width =
            (cdProgressP.width.toFloat() * (signEntity?.watchCount?.toFloat()
                ?: 0f) / (signEntity?.watchSumCount?.toFloat() ?: 1f)).toInt()
        tvSign7ALlMoney.text = price(sign7ListEntity?.sumAmount)
    }

    /**
     * Claims today's seven-day reward. It fetches a reward ad on Main and toasts its result type.
     * It stops when the ad has no info or the reward request returns a non-zero code.
     */
    private fun handlerSign7() {
        launch {
            val ad = withContext(Dispatchers.Main) { fetchRewardVideoAdInfo() }
            showAdCallbackToast(ad.type)
            ad.info ?: return@launch

            val res = withContext(Dispatchers.Default) { requestSign7Reward(ad) }
            if (res.code != 0) return@launch
            val diamond = res.data?.allDiamond?.toInt()
            val allRed = res.data?.allRed
            // Marks today as signed locally before the award dialog and the rebuild, so
            // calcSign7Data takes its signed-state branches.
            Api.SP.signState = true
            withContext(Dispatchers.Main) { showGrayAwardDialog(allRed, diamond) }

            val lastCanGetReward = curSign7?.day ?: 0
            val maxDay = lastCanGetReward == 7
            curSign7 = null
            // A day-7 claim wraps tomorrow's reward back to the first list entry. get(0) assumes
            // the list is not empty.
            if (maxDay) tomorrowSign7 = sign7ListEntity?.signList?.get(0)//明日可领为第一天

            withContext(Dispatchers.Main) { calcSign7Data() }
            // After the local rebuild, everything is reloaded from the server through initData.
            initData()
            lotteryCodeAlert()
        }
    }

    /**
     * Binds the seven-day views and loads their button and icon images. It must run before
     * refreshSign7View or calcSign7Data touch these lateinit fields.
     */
    private fun initSign7View(view: View) {
        tvSign7 = view.findViewById<TextView>(R.id.tv_sign7)
        rcvSign7 = view.findViewById<RecyclerView>(R.id.rv_sign7)

        ivGetDiamond = view.findViewById<ImageView>(R.id.iv_get_diamond)
            .apply { loadNetworkImage(Api.Image.btn_sign7_diamond) }

        view.findViewById<ImageView>(R.id.iv_sign_tag2)
            .loadNetworkImage(Api.Image.icon_sign_rule_gray)
        view.findViewById<ImageView>(R.id.iv_wechat)
            .loadNetworkImage(Api.Image.iv_wechat_white)
        tvSign7Sum = view.findViewById<TextView>(R.id.tv_sign7_sum)
        tvSign7Count = view.findViewById<TextView>(R.id.tv_count)
        cdProgressP = view.findViewById<CardView>(R.id.cd_progress_p)
        cdProgress = view.findViewById<CardView>(R.id.cd_progress)
        tvSign7ALlMoney = view.findViewById<TextView>(R.id.tv_sign7ALlMoney)
    }

    private fun initSign7DataAdapter() {
        rcvSign7.adapter = mAdapter7
        // Uses a four-column grid, and SignFragmentSpanSizeLookup decides how many columns each
        // card spans.
        rcvSign7.layoutManager = GridLayoutManager(context, 4)
            .apply {
                isAutoMeasureEnabled = true
                spanSizeLookup = SignFragmentSpanSizeLookup()
            }
    }

    /**
     * The task list scrolls vertically, in normal order.
     */
    private fun setupRecycleView() {
        rcvSign.adapter = this@SignFragment.mAdapter
        rcvSign.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }
}
