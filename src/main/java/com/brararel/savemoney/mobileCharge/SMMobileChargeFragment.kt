/*
 * Runs a phone-bill top-up screen. It shows two tabs of bill amounts, picks a coupon for the
 * selected bill, shows the discounted price and starts payment through the selected pay channel.
 * Suspend requests fill mType1List, mType2List, mCouponList and channelList, and reloadChargeType
 * copies the active tab's list into mDataList, which the grid adapter renders directly. Tab and
 * bill changes call autoCheckCoupon and then reloadFinalPrice, so the coupon label and the price
 * follow the selection. Navigation, login and the payment itself go through the optional callback,
 * and refreshData re-runs the request chain on pull-to-refresh and after payment.
 */
package com.brararel.savemoney.mobileCharge

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brararel.kwnet.Api
import com.brararel.savemoney.R
import com.brararel.savemoney.adapter.SMPayChannelAdapter
import com.brararel.savemoney.base.SMBaseFragment
import com.brararel.savemoney.entity.SMChargeCouponEntity
import com.brararel.savemoney.entity.SMChargeItemEntity
import com.brararel.savemoney.entity.SMPayChannelEntity
import com.brararel.savemoney.utils.dp2pxAutoSM
import com.brararel.savemoney.utils.loadNetworkImageSM
import com.brararel.savemoney.utils.optSM
import com.brararel.savemoney.utils.smPrice
import com.brararel.savemoney.utils.smShowToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SMMobileChargeFragment : SMBaseFragment() {
    /**
     * Bills shown under tab 1. requestForTypeList fills it from the response entry whose
     * rechargeType is 2.
     */
    private val mType1List by lazy { mutableListOf<SMChargeItemEntity.Bill>() }
    /**
     * Bills shown under tab 2. requestForTypeList fills it from the response entry whose
     * rechargeType is 1.
     */
    private val mType2List by lazy { mutableListOf<SMChargeItemEntity.Bill>() }
    /**
     * Backing list handed by reference to mAdapter, so clearing or refilling it changes the grid
     * once the adapter is notified. It shares Bill objects with the tab lists, so selected flags
     * set here also stay on those lists.
     */
    private val mDataList by lazy { mutableListOf<SMChargeItemEntity.Bill>() }
    private val mCouponList by lazy { mutableListOf<SMChargeCouponEntity>() }
    /**
     * Shared with SMPayChannelAdapter. Its size decides whether cvPayType is shown and whether
     * refreshData fetches channels again.
     */
    private val channelList by lazy { mutableListOf<SMPayChannelEntity>() }
    /**
     * Set from the banner config response. While it stays empty, a banner tap opens coupon buying
     * instead of a URL.
     */
    private var skipUrl = ""

    private lateinit var ivBanner: ImageView
    private lateinit var tvMobile: TextView
    private lateinit var tvCouponCount: TextView
    private lateinit var cdChargeType1: CardView
    private lateinit var tvChargeType1: TextView
    private lateinit var ivChargeType1: ImageView
    private lateinit var cdChargeType2: CardView
    private lateinit var tvChargeType2: TextView
    private lateinit var ivChargeType2: ImageView
    private lateinit var llCoupon1: LinearLayout
    private lateinit var llCoupon2: LinearLayout
    private lateinit var cdCouponCount: CardView
    private lateinit var cdRecord: CardView
    private lateinit var tvCoupon1Value: TextView
    private lateinit var tvCoupon2Value: TextView
    private lateinit var tvCouponBuy: TextView
    private lateinit var cdCoupon: CardView
    private lateinit var rcvItem: RecyclerView
    private lateinit var tvRule: TextView
    private lateinit var tvPriceBuy: TextView
    private lateinit var flButtonBuy: FrameLayout
    private lateinit var ivPayButton: ImageView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var mAdapter: BaseQuickAdapter<SMChargeItemEntity.Bill, BaseViewHolder>
    private lateinit var rcvPayChannel: RecyclerView
    private lateinit var cvPayType: View

    /**
     * Stays null until payChannelList runs from setupViews, hence the safe calls on it.
     */
    private var payChannelAdapter: BaseQuickAdapter<SMPayChannelEntity, BaseViewHolder>? = null

    /**
     * Coupon whose denomination reloadFinalPrice subtracts. Null means no discount and the label
     * reads as unavailable.
     */
    var currentCoupon: SMChargeCouponEntity? = null
    /**
     * Holds 1 or 2. reloadChargeType treats any value other than 1 as tab 2.
     */
    private var chargeType = 1

    var callback: SMMobileChargeCallback? = null

    override fun getLayoutId(): Int = R.layout.fragment_sm_mobile_charge

    /**
     * Order matters here. setupViews binds the lateinit views, and setupRecyclerView creates
     * mAdapter, which reloadChargeType notifies. Running either later would hit an uninitialized
     * lateinit property.
     */
    override fun onViewCreated() {
        setupViews()
        setupRecyclerView()
        reloadChargeType()

        refreshData()

        refreshMobile()
    }

    fun refreshData() {
        // Each request suspends, so the steps run in sequence: bills load first, then coupons can
        // be matched against the selected bill.
        launch {
            requestForTypeList()
            mAdapter.notifyDataSetChanged()
            requestForCouponList()

            requestForCouponNumber()

            // Needs both the bill list and the coupon list filled, which is why it comes after
            // both requests.
            autoCheckCoupon()
            reloadFinalPrice()

            refreshLayout.finishRefresh()

            // Fetches channels again only when an earlier attempt left the list empty.
            if (channelList.size <= 0) {
                updatePayChannel()
            }
        }
    }

    private fun setupViews() {
        ivBanner = getBaseView().findViewById(R.id.iv_banner)
        tvMobile = getBaseView().findViewById(R.id.tv_login_mobile)
        tvCouponCount = getBaseView().findViewById(R.id.tv_coupon_count)
        cdCouponCount = getBaseView().findViewById(R.id.cd_coupon_count)
        cdRecord = getBaseView().findViewById(R.id.cd_record)
        rcvItem = getBaseView().findViewById(R.id.rcv_item)
        cdChargeType1 = getBaseView().findViewById(R.id.cd_charge_type_1)
        tvChargeType1 = getBaseView().findViewById(R.id.tv_charge_type_1)
        ivChargeType1 = getBaseView().findViewById(R.id.iv_charge_type_1)
        cdChargeType2 = getBaseView().findViewById(R.id.cd_charge_type_2)
        tvChargeType2 = getBaseView().findViewById(R.id.tv_charge_type_2)
        ivChargeType2 = getBaseView().findViewById(R.id.iv_charge_type_2)
        llCoupon1 = getBaseView().findViewById(R.id.ll_coupon_1)
        llCoupon2 = getBaseView().findViewById(R.id.ll_coupon_2)
        tvCoupon1Value = getBaseView().findViewById(R.id.tv_coupon_1_value)
        tvCoupon2Value = getBaseView().findViewById(R.id.tv_coupon_2_value)
        tvCouponBuy = getBaseView().findViewById(R.id.tv_coupon_2_buy)
        cdCoupon = getBaseView().findViewById(R.id.cd_coupon)
        tvRule = getBaseView().findViewById(R.id.tv_rule)
        tvPriceBuy = getBaseView().findViewById(R.id.tv_price_buy)
        flButtonBuy = getBaseView().findViewById(R.id.fl_button)
        ivPayButton = getBaseView().findViewById(R.id.iv_pay_btn)
        refreshLayout = getBaseView().findViewById(R.id.refresh_layout)
        rcvPayChannel = getBaseView().findViewById(R.id.rcvPayChannel)
        cvPayType = getBaseView().findViewById(R.id.cvPayType)

        // The list is still empty when this first runs, so the card starts hidden until
        // updatePayChannel fills the list.
        cvPayType.visibility = if (channelList.size <= 0) View.GONE else View.VISIBLE

        ClickUtils.applySingleDebouncing(ivBanner) {
            if (skipUrl.isEmpty()) {
                callback?.startCouponBuy()
            } else {
                callback?.startChargeBannerUrl(skipUrl)
            }
        }

        // Acts only when switching tabs. Tapping the tab that is already active does nothing.
        ClickUtils.applySingleDebouncing(cdChargeType1) {
            if (chargeType == 2) {
                chargeType = 1
                reloadChargeType()

                autoCheckCoupon()
                reloadFinalPrice()
            }
        }

        ClickUtils.applySingleDebouncing(cdChargeType2) {
            if (chargeType == 1) {
                chargeType = 2
                reloadChargeType()

                autoCheckCoupon()
                reloadFinalPrice()
            }
        }

        // A tap on the phone line does something only while no phone is bound.
        ClickUtils.applySingleDebouncing(tvMobile) {
            if (!Api.SP.isPhoneBind) {
                launch {
                    setupViews4(this@SMMobileChargeFragment)
                }
            }
        }

        ClickUtils.applySingleDebouncing(cdCouponCount) {
            if (Api.SP.isPhoneBind) {
                callback?.startCouponPage()
            } else {
                launch {
                    setupViews5(this@SMMobileChargeFragment)
                }
            }
        }

        ClickUtils.applySingleDebouncing(cdRecord) {
            if (Api.SP.isPhoneBind) {
                callback?.startChargeRecord()
            } else {
                launch {
                    setupViews6(this@SMMobileChargeFragment)
                }
            }
        }

        // Both a current coupon and a selected bill are required. The tab and the bill price are
        // then passed to the callback.
        ClickUtils.applySingleDebouncing(tvCoupon1Value) {
            if (currentCoupon == null) {
                smShowToast("当前无可用优惠券")
                return@applySingleDebouncing
            }
            val currentBill = mDataList.firstOrNull { it.selected }
            if (currentBill == null) {
                smShowToast("请选择充值类型")
                return@applySingleDebouncing
            }
            callback?.startCouponSelect(chargeType, currentBill.price)
        }

        ClickUtils.applySingleDebouncing(tvCouponBuy) {
            callback?.startCouponBuy()
        }

        // Uses the first selected channel. This is null if no channel has loaded or none has
        // payChannelType 1, and startPay accepts null.
        ClickUtils.applySingleDebouncing(ivPayButton) {
            val payChannel = channelList.firstOrNull { it.isSelected }
            Api.SP.h5PayReferer = "http://shop.example"
            startPay(payChannel) { success ->
                refreshData()
                SetupViews9Callback(this@SMMobileChargeFragment).invoke(success)
            }
        }

        refreshLayout.setEnableLoadMore(false)
        // Clearing first means a failed response leaves empty lists rather than stale ones, since
        // requestForTypeList only replaces a tab list when its entry is present.
        refreshLayout.setOnRefreshListener {
            mDataList.clear()
            mType1List.clear()
            mType2List.clear()
            mCouponList.clear()

            refreshData()
        }

        payChannelList()

        // The banner uses the default background resource when the response code is non-zero or
        // its data is empty. Otherwise it uses the image and skipUrl of the last config of the
        // last data entry.
        launch {
            val entity = withContext(Dispatchers.IO) {
                requestHomeIconInfo()
            }
            if (entity.code != 0) {
                loadNetworkImageSM(ivBanner, Api.Image.getUrl(requireContext().getString(R.string.sm_charge_top_bg)))
            } else {
                if (!entity.data.isNullOrEmpty()) {
                    val imgUrl = entity.data!!.lastOrNull()?.configVOList?.lastOrNull()?.imageUrl
                    entity.data!!.lastOrNull()?.configVOList?.lastOrNull()?.skipUrl?.let { skipUrl = it }
                    loadNetworkImageSM(ivBanner, imgUrl)
                } else {
                    loadNetworkImageSM(ivBanner, Api.Image.getUrl(requireContext().getString(R.string.sm_charge_top_bg)))
                }
            }

            // Gives the pay channels a second chance to load after the banner request.
            if (channelList.size <= 0) {
                updatePayChannel()
            }
        }
    }

    /**
     * Applies a coupon picked on another screen. Ids are compared as strings, with a null id
     * counted as 0, so an Int 12 and a stored id 12 both become "12" and match.
     */
    fun outsideSelectCoupon(
        couponId: Any?,
        rechargeType: Any?,
    ) {
        val couponEntity: SMChargeCouponEntity? = mCouponList.firstOrNull { (it.id ?: 0).toString() == couponId.toString() }
        // The incoming recharge type switches to the opposite charge tab
        if (rechargeType != null) {
            if (rechargeType == "2") {
                if (this.chargeType == 2) {
                    this.chargeType = 1
                    reloadChargeType()
                    autoCheckCoupon()
                    reloadFinalPrice()
                }
            } else if (rechargeType == "1") {
                if (this.chargeType == 1) {
                    this.chargeType = 2
                    reloadChargeType()
                    autoCheckCoupon()
                    reloadFinalPrice()
                }
            } else {
                reloadChargeType()
                autoCheckCoupon()
                reloadFinalPrice()
            }
        }
        // Read after any tab switch, because autoCheckCoupon may have just selected the first bill
        // of the new tab.
        val bill =
            mDataList
                .firstOrNull {
                    it.selected
                }
        // If the id matches no loaded coupon, or no bill is selected, nothing happens and no
        // message is shown.
        if (couponEntity != null && bill != null) {
            LogUtils.e(couponEntity)
            if (couponEntity.status == 1) {
                // A coupon fits the tab whose number differs from its rechargeType. For example,
                // tab 1 takes coupons with rechargeType 2.
                if (this.chargeType == 1 && couponEntity.rechargeType == 1) {
                    smShowToast("优惠券充值类型不对")
                } else if (this.chargeType == 2 && couponEntity.rechargeType == 2) {
                    smShowToast("优惠券充值类型不对")
                } else if ((bill.price ?: 0.0) >= (couponEntity.conditionalPrice ?: 0.0)) {
                    currentCoupon = couponEntity
                    if (currentCoupon == null) {
                        tvCoupon1Value.text = "不可用"
                    } else {
                        tvCoupon1Value.text = "-${smPrice(currentCoupon!!.denomination)}元 >"
                    }
                    reloadFinalPrice()
                } else {
                    smShowToast("优惠券使用条件不足")
                }
            } else {
                smShowToast("优惠券不可使用")
            }
        }
    }

    /**
     * Shows the selected bill price minus the coupon denomination large and bold, then the full
     * price struck through. For example, price 50.0 with denomination 5.0 shows smPrice(45.0),
     * then smPrice(50.0) crossed out. With no selected bill, the price counts as 0.0.
     */
    private fun reloadFinalPrice() {
        SpanUtils
            .with(tvPriceBuy)
            .append("¥")
            .setFontSize(12, true)
            .setForegroundColor(Color.parseColor("#ffffff"))
            .append(smPrice((mDataList.firstOrNull { it.selected }?.price ?: 0.0) - (currentCoupon?.denomination ?: 0.0)))
            .setFontSize(24, true)
            .setForegroundColor(Color.parseColor("#ffffff"))
            .setBold()
            .append(" ¥${smPrice(mDataList.firstOrNull { it.selected }?.price ?: 0.0)}")
            .setStrikethrough()
            .setFontSize(15, true)
            .setForegroundColor(Color.parseColor("#ffffff"))
            .create()
    }

    /**
     * Returns early without touching currentCoupon when there are no bills, so a coupon chosen
     * earlier can stay shown. With no coupons, currentCoupon is cleared.
     */
    private fun autoCheckCoupon() {
        if (mDataList.isEmpty()) return
        // If no bill is selected, the first one is selected and its cell at position 0 is redrawn.
        if (!mDataList.any { it.selected }) {
            mDataList.firstOrNull()?.selected = true
            mAdapter.notifyItemChanged(0)
        }
        val bill =
            mDataList
                .firstOrNull { it.selected } ?: return
        if (mCouponList.isEmpty()) {
            currentCoupon = null
            tvCoupon1Value.text = "不可用"
            return
        }

        // Sorting by threshold and reversing makes the first match the coupon with the highest
        // conditionalPrice the bill still meets, among coupons with status 1 that fit the tab. For
        // example, a bill of 50.0 with thresholds 20, 40 and 60 skips 60 and takes 40.
        currentCoupon =
            mutableListOf<SMChargeCouponEntity>()
                .apply {
                    addAll(mCouponList)
                }.sortedWith { o1, o2 ->
                    (o1.conditionalPrice ?: 0.0).compareTo(o2.conditionalPrice ?: 0.0)
                }.asReversed()
                .firstOrNull { couponEntity ->
                    (bill.price ?: 0.0) >= (couponEntity.conditionalPrice ?: 0.0) &&
                        couponEntity.rechargeType != (if (chargeType == 1) 1 else 2) &&
                        couponEntity.status == 1
                }

        if (currentCoupon == null) {
            tvCoupon1Value.text = "不可用"
        } else {
            tvCoupon1Value.text = "-${smPrice(currentCoupon!!.denomination)}元 >"
        }
    }

    /**
     * Shows the bound phone large, followed by province and mobileSp in small grey text, or a
     * login prompt when no phone is bound. startPay calls it again after a successful login.
     */
    fun refreshMobile() {
        SpanUtils
            .with(tvMobile)
            .apply {
                if (Api.SP.isPhoneBind) {
                    append(Api.SP.phone)
                        .setFontSize(21, true)
                        .setBold()
                        .setForegroundColor(Color.parseColor("#000000"))
                        .append(" ${Api.SP.province}${Api.SP.mobileSp}")
                        .setFontSize(11, true)
                        .setForegroundColor(Color.parseColor("#B5B5B5"))
                        .create()
                } else {
                    append("立即登录")
                        .setFontSize(21, true)
                        .setBold()
                        .setForegroundColor(Color.parseColor("#000000"))
                        .create()
                }
            }
    }

    /**
     * Styles the two tab cards and their check icons, then swaps mDataList to the active tab's
     * list. Because selected flags live on the shared Bill objects, a tab keeps its selection when
     * the user switches back.
     */
    private fun reloadChargeType() {
        cdChargeType1.setCardBackgroundColor(Color.parseColor(optSM(chargeType == 1, "#FEF6F6", "#F8F8F8")))
        cdChargeType2.setCardBackgroundColor(Color.parseColor(optSM(chargeType != 1, "#FEF6F6", "#F8F8F8")))
        tvChargeType1.setTextColor(Color.parseColor(optSM(chargeType == 1, "#FF4040", "#333333")))
        tvChargeType2.setTextColor(Color.parseColor(optSM(chargeType != 1, "#FF4040", "#333333")))

        ivChargeType1.visibility = if (chargeType == 1) View.VISIBLE else View.GONE
        ivChargeType2.visibility = if (chargeType != 1) View.VISIBLE else View.GONE

        mDataList.clear()
        if (chargeType == 1) {
            mDataList.addAll(mType1List)
        } else {
            mDataList.addAll(mType2List)
        }

        mAdapter.notifyDataSetChanged()
    }

    private fun setupRecyclerView() {
        mAdapter =
            object : BaseQuickAdapter<SMChargeItemEntity.Bill, BaseViewHolder>(R.layout.rcv_charge_type_item, mDataList) {
                override fun convert(
                    holder: BaseViewHolder,
                    item: SMChargeItemEntity.Bill,
                ) {
                    setTextByItem(holder.getView(R.id.tv_item_content), item)
                    // The check icon is hidden for unselected bills.
                    holder.setGone(R.id.iv_item_content, !item.selected)
                    holder.getView<CardView>(R.id.cd_item_content).setCardBackgroundColor(
                        Color.parseColor(
                            optSM(
                                item.selected,
                                "#FEF6F6",
                                "#F8F8F8",
                            ),
                        ),
                    )
                }
            }
        rcvItem.adapter = mAdapter
        // Three bills per row.
        rcvItem.layoutManager = GridLayoutManager(context, 3)

        // Tapping the bill that is already selected does nothing. Otherwise all flags are cleared,
        // the tapped bill is selected, and both the old and new cells are redrawn before the
        // coupon and price are recomputed.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val currentSelectIndex = mDataList.indexOfFirst { it.selected }
            if (currentSelectIndex != position) {
                mDataList.forEach {
                    it.selected = false
                }
                mDataList[position].selected = true
                mAdapter.notifyItemChanged(currentSelectIndex)
                mAdapter.notifyItemChanged(position)

                autoCheckCoupon()
                reloadFinalPrice()
            }
        }
    }

    /**
     * Shows the original price in large type and the sale price on a second, smaller grey line.
     * Red is used for the selected bill.
     */
    private fun setTextByItem(
        textView: TextView,
        item: SMChargeItemEntity.Bill,
    ) {
        SpanUtils
            .with(textView)
            .append(smPrice(item.originalPrice))
            .setForegroundColor(Color.parseColor(optSM(item.selected, "#FF4040", "#333333")))
            .setBold()
            .setFontSize(24, true)
            .append("元")
            .setForegroundColor(Color.parseColor(optSM(item.selected, "#FF4040", "#333333")))
            .setFontSize(12, true)
            .append("\n售价：${smPrice(item.price)}元")
            .setForegroundColor(Color.parseColor("#999999"))
            .setFontSize(12, true)
            .create()
    }

    private suspend fun requestForTypeList() {
        val entity = withContext(Dispatchers.IO) { fetchTypeListData() }
        // On an error code the tab lists and mDataList keep their earlier contents.
        if (entity.code != 0) {
            smShowToast(entity.msg)
            return
        }
        // Entries of recharge type 2 fill charge type 1, entries of recharge type 1 fill charge type 2
        if (entity.data != null) {
            val type2Data = entity.data!!.firstOrNull { it.rechargeType == 2 }
            // A missing entry or a null bill list leaves that tab's list untouched.
            type2Data?.phoneBillVOList?.let {
                mType1List.clear()
                mType1List.addAll(it)
            }

            val type1Data = entity.data!!.firstOrNull { it.rechargeType == 1 }
            type1Data?.phoneBillVOList?.let {
                mType2List.clear()
                mType2List.addAll(it)
            }
        }

        // Rebuilds mDataList for the active tab without notifying the adapter. The caller
        // (refreshData) does the notify.
        mDataList.clear()
        if (chargeType == 1) {
            mDataList.addAll(mType1List)
        } else {
            mDataList.addAll(mType2List)
        }
    }

    private suspend fun requestForCouponList() {
        val entity = withContext(Dispatchers.IO) { fetchCouponListData() }
        // On an error code the earlier coupons stay. On success with null data the list ends up
        // empty.
        if (entity.code != 0) {
            smShowToast(entity.msg)
            return
        }
        mCouponList.clear()
        if (entity.data != null) {
            mCouponList.addAll(entity.data!!)
        }
    }

    /**
     * Without a bound phone, it only asks the callback to log in and refreshes the screen on
     * success; the user must tap pay again. With a bound phone, it creates the order on the IO
     * dispatcher for the selected bill and hands the order fields to callback.payStart. A null
     * callback gives a null result, which takes the failure branch.
     */
    private fun startPay(
        payChannel: SMPayChannelEntity? = null,
        complete: ((success: Boolean) -> Unit)? = null,
    ) {
        launch {
            if (Api.SP.phone.isEmpty() || !Api.SP.isPhoneBind) {
                val resultLogin = callback?.loginAction()
                if (resultLogin == true) {
                    // The login reported success but still no phone is bound, so it stops
                    // silently.
                    if (!Api.SP.isPhoneBind) return@launch
                    refreshMobile()
                    refreshData()
                } else {
                    smShowToast("支付需要绑定手机号！")
                }
            } else {
                val currentBill =
                    mDataList
                        .firstOrNull { it.selected } ?: return@launch
                val orderData =
                    withContext(Dispatchers.IO) {
                        startPayOrderData(payChannel, currentBill, this@SMMobileChargeFragment)
                    }
                LogUtils.dTag("jdoe", "orderData:$orderData")
                if (orderData.code != 0) {
                    smShowToast(orderData.msg)
                } else {
                    val payResult =
                        callback?.payStart(
                            orderData.data?.orderId,
                            orderData.data?.payCert,
                            orderData.data?.transferUrl,
                        )
                    if (payResult == true) {
                        smShowToast("支付成功")

                        // Emptied so the refresh rebuilds bills and coupons from fresh responses.
                        mDataList.clear()
                        mType1List.clear()
                        mType2List.clear()
                        mCouponList.clear()

                        refreshData()
                        complete?.invoke(true)
                    } else {
                        smShowToast("支付失败，如果已经支付，请稍后查询订单")
                        complete?.invoke(false)
                    }
                }
            }
        }
    }

    /**
     * Updates the coupon count label. Null data counts as 0. On an error code the previous text
     * stays.
     */
    private suspend fun requestForCouponNumber() {
        val entity = withContext(Dispatchers.IO) { fetchCouponNumberData() }
        if (entity.code != 0) {
            smShowToast(entity.msg)
            return
        }
        tvCouponCount.text = "优惠券*${entity.data ?: 0}"
    }

    /**
     * Sets up the vertical channel list and starts the first channel fetch.
     */
    private fun payChannelList() {
        payChannelAdapter = SMPayChannelAdapter(channelList)
        val llm = LinearLayoutManager(context)
        llm.setAutoMeasureEnabled(true)
        rcvPayChannel.layoutManager = llm
        rcvPayChannel.adapter = payChannelAdapter
        rcvPayChannel.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    // Spacing is applied as 8dp top and bottom margins on each item's layout
                    // params, converted by dp2pxAutoSM, rather than through outRect.
                    val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                    layoutParams.topMargin = dp2pxAutoSM(8, requireContext())
                    layoutParams.bottomMargin = dp2pxAutoSM(8, requireContext())
                    view.layoutParams = layoutParams
                    super.getItemOffsets(outRect, view, parent, state)
                }
            },
        )

        launch {
            updatePayChannel()
        }
    }

    /**
     * A non-zero code or null data leaves the current channels and card visibility unchanged.
     */
    private suspend fun updatePayChannel() {
        val payList =
            withContext(Dispatchers.IO) {
                fetchPayChannelList()
            }
        if (payList.code != 0) {
            return
        }
        payList.data?.let { pays ->
            channelList.clear()
            channelList.addAll(pays)

            // Preselects the first channel whose payChannelType is 1. If none matches, no channel
            // is selected.
            val alipay = channelList.firstOrNull { it.payChannelType == 1 }
            alipay?.isSelected = true
            payChannelAdapter?.notifyDataSetChanged()

            cvPayType.visibility = if (channelList.size > 0) View.VISIBLE else View.GONE
        }
    }
}
