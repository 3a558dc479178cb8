/*
 * Builds a home screen as one vertical list of typed rows and runs a chain of popup checks once it
 * has loaded. initData calls three requests in turn on the IO dispatcher: zero-buy flag, home
 * icons, then tabs. It fills mDataList, the list the multi-type adapter renders, and
 * requestForGoods then appends pages of goods rows for the current tab. After loading,
 * startLaunchCheck shows config, mobile charge, tiktok, cashback and clipboard dialogs in a fixed
 * order, guarded by isChecking. Navigation, login and other outcomes go to the host through
 * callback, which may be null.
 */
package com.brararel.savemoney

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.base.SMBaseFragment
import com.brararel.savemoney.customUI.SMHomeIconsView
import com.brararel.savemoney.customUI.SMImageView
import com.brararel.savemoney.customUI.loadNetworkImage
import com.brararel.savemoney.dialog.SMTiktokRebateDialog
import com.brararel.savemoney.entity.SMGoodsListEntity
import com.brararel.savemoney.entity.SMHomeIconEntity
import com.brararel.savemoney.entity.SMHomeTabEntity
import com.brararel.savemoney.entity.SMMultiItemEntity
import com.brararel.savemoney.utils.loadNetworkImageSM
import com.brararel.savemoney.utils.optSM
import com.brararel.savemoney.utils.sale
import com.brararel.savemoney.utils.smPrice
import com.brararel.savemoney.utils.smShowToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SaveMoneyFragment : SMBaseFragment() {

    /**
     * Every use goes through a safe call, so while no host has set this, clicks and dialog results
     * are dropped and login requests return null.
     */
    var callback: SaveMoneyFragmentCallback? = null

    fun setOnCallback(callback: SaveMoneyFragmentCallback) {
        this.callback = callback
    }

    lateinit
    /**
     * Assigned in setupRecyclerView, which onViewCreated runs before launching initData; touching
     * it earlier throws UninitializedPropertyAccessException.
     */
    var mAdapter: BaseMultiItemQuickAdapter<SMMultiItemEntity<Any>, BaseViewHolder>

    /**
     * Backing list of the adapter: setNewInstance hands this instance to it, so changes show only
     * after a notify call. Rows are header, search, icons, zero-buy or normal block, tabs, then
     * goods rows of type 6 or 7.
     */
    internal val mDataList by lazy { mutableListOf<SMMultiItemEntity<Any>>() }
    /**
     * Tab whose goods are loaded; the tab row reselects it on every bind, and initData sets it to
     * the first tab.
     */
    var currentTabId: String? = null
    /**
     * Round counter for the repeating check in startCashbackHandlerCheck; it runs from 0 to 4, and
     * 0 or 4 means no loop is in progress.
     */
    private var checkCount = 0
    /**
     * Re-entry guard so the launch check and the timed checks never show their dialog chains at
     * the same time.
     */
    private var isChecking = false

    /**
     * Splits a count of seconds into two-digit parts, e.g. 3725 gives "01", "02", "05". Hours are
     * not wrapped at 24, so 90000 gives "25". The text goes to the zero-buy row's countdown views.
     */
    fun timeCount(time: Int) {
        // Does nothing until a type-3 row has been bound, or after the holder has been collected.
        val holder = weakHolder?.get() ?: return
        val t1 = time / 3600
        val t2 = time % 3600 / 60
        val t3 = time % 60
        val s1 = String.format("%02d", t1)
        val s2 = String.format("%02d", t2)
        val s3 = String.format("%02d", t3)
        holder.setText(R.id.tv_hours, s1)
            ?.setText(R.id.tv_mins, s2)
            ?.setText(R.id.tv_seconds, s3)
    }

    /**
     * Set only when a type-3 row binds; held weakly so the fragment keeps no strong reference to
     * the view holder.
     */
    private var weakHolder: WeakReference<BaseViewHolder>? = null

    private lateinit var mTopView: View

    private lateinit var rcvList: RecyclerView

    private lateinit var refreshLayout: SmartRefreshLayout

    internal lateinit var ivFloat: ImageView

    override fun getLayoutId(): Int = R.layout.fragment_save_money

    /**
     * Must run on the main thread: it touches views and the adapter, and only the requests switch
     * to IO. Each missing seat simply leaves out its row; the search row is always added.
     */
    internal suspend fun initData() {
        // The list is cleared and the adapter notified before the requests, so on refresh the
        // rows stay empty until the adapter is notified again below.
        mDataList.clear()
        mAdapter.notifyDataSetChanged()
        val resultInfo = withContext(Dispatchers.IO) { IsZeroBuyOrderRequest().load() }
        // A null flag counts as zero-buy mode.
        isZero = resultInfo.data ?: true
        val resultHome = withContext(Dispatchers.IO) { HomeIconsRequest().load() }
        val homeIcons = resultHome.data

        homeIcons?.find { it.seat == 0 }?.let { mDataList.add(SMMultiItemEntity(0, it)) }
        mDataList.add(SMMultiItemEntity(1))
        homeIcons?.find { it.seat == 1 }?.let { mDataList.add(SMMultiItemEntity(2, it)) }

        // The float button starts at the first seat-3 icon, and mFloatList keeps all of them so
        // clicks can cycle through the set.
        mFloatInfo = homeIcons?.find { it.seat == 3 }?.configVOList?.firstOrNull()

        mFloatList.clear()
        mFloatList.addAll(homeIcons?.find { it.seat == 3 }?.configVOList ?: emptyList())

        // Zero-buy mode adds the countdown row (type 3) and drops the seat-2 grid; otherwise the
        // seat-2 grid (type 4) is added instead.
        if (isZero) {
            mDataList.add(SMMultiItemEntity(3))
        } else {
            homeIcons?.find { it.seat == 2 }?.let { mDataList.add(SMMultiItemEntity(4, it)) }
        }

        val resultTabs = withContext(Dispatchers.IO) { HomeTabsRequest().load() }
        val tabs = resultTabs.data
        // With tabs, the first tab is selected and its first goods page requested, and
        // requestForGoods ends the refresh. Without tabs the refresh is ended here so the spinner
        // stops.
        if (!tabs.isNullOrEmpty()) {
            mDataList.add(SMMultiItemEntity(5, tabs))
            currentTabId = tabs.firstOrNull()?.id
            requestForGoods(currentTabId)
        } else {
            refreshLayout.finishRefresh()
        }
        if (Api.SP.storeSwitch) {
            callback?.getAppNameEnAndDoSomeThing2 {
            }
        }
        // requestForGoods appends rows without notifying, so this call is what shows the new rows
        // and the goods.
        mAdapter.notifyDataSetChanged()
        ivFloat.isVisible = mFloatInfo != null
        ivFloat.loadNetworkImageSM(mFloatInfo?.imageUrl)
        if (Api.SP.storeSwitch) {
            callback?.getAppNameEnAndDoSomeThing2 {
            }
        }
    }

    /**
     * Order matters: views are found and setupRecyclerView creates mAdapter before the coroutine
     * calls initData, and the launch checks start only after the data and upgradeApp have
     * finished.
     */
    override fun onViewCreated() {
        mTopView = baseView.findViewById(R.id.top_view)
        rcvList = baseView.findViewById(R.id.rcv_list)
        // Sizes the spacer view to the status bar height so the list starts below the bar.
        mTopView.updateLayoutParams<ViewGroup.LayoutParams> { height = BarUtils.getStatusBarHeight() }
        activity?.let { BarUtils.setStatusBarLightMode(it, true) }

        refreshLayout = baseView.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { launch { initSaveMoneyData() } }
        refreshLayout.setOnLoadMoreListener { launch { refreshGoods() } }
        ivFloat = baseView.findViewById(R.id.iv_float)
        // Reports the icon shown now, then moves to the next one in the list, wrapping around:
        // with 3 icons, index 2 goes to (2 + 1) % 3 = 0.
        ivFloat.setOnClickListener {
            val info = mFloatInfo ?: return@setOnClickListener
            val indexOf = mFloatList.indexOf(info)
            callback?.onSMHomeIconClick(mFloatList.get(indexOf))
            val i = (indexOf + 1) % mFloatList.size
            mFloatInfo = mFloatList.get(i)
            ivFloat.isVisible = mFloatInfo != null
            ivFloat.loadNetworkImageSM(mFloatInfo?.imageUrl)
        }

        setupRecyclerView()
        launch {
            initData()
            callback?.upgradeApp()
            startLaunchCheck()
        }

        if (Api.SP.storeSwitch) {
            // When storeSwitch is on, the host's boolean decides the float button: true hides it.
            callback?.getAppNameEnAndDoSomeThing2 { ivFloat.isVisible = !it }
        }
    }

    /**
     * Returns false without a dialog unless the response code is 0 and data is non-empty. On
     * confirmation it passes the first entry's id and formatted orderCashBack to the host. The
     * dialog result is returned so startLaunchCheck can skip the clipboard check.
     */
    private suspend fun cashbackHandler(): Boolean {
        val cashbackEntity = withContext(Dispatchers.IO) { loadCashbackData() }
        if (cashbackEntity.code != null && cashbackEntity.code == 0) {
            if (cashbackEntity.data.isNullOrEmpty()) return false
        } else {
            return false
        }
        val result = withContext(Dispatchers.Main) { showCashbackDialog(cashbackEntity) }
        if (result) {
            callback?.onSMHomeCashbackToOrder(cashbackEntity.data!!.first().id, smPrice(cashbackEntity.data!!.first().orderCashBack))
        }
        return result
    }

    /**
     * A null or 0.0 amount ends here with no dialog. After the user accepts, a logged-out user is
     * sent to the host's login first. The success toast appears only when the code is 0 and data
     * is true; every other outcome shows the server message.
     */
    suspend fun mobileChargeBackHandler() {
        val mobileChargeEntity = withContext(Dispatchers.IO) { fetchMobileChargeValue() }
        val money = mobileChargeEntity.data ?: 0.0
        if (money == 0.0) return
        val result = withContext(Dispatchers.Main) { showMobileChargeBackDialog(money) }
        if (!result) return
        if (!Api.SP.login) {
            val login = callback?.onSMHomeWechatLogin()
            // Only an explicit false stops the flow; a null result, as when no callback is set,
            // goes on to the payout request.
            if (login == false) {
                return
            }
        }
        val mobileChargeInfo = withContext(Dispatchers.IO) { fetchMobileChargeBackData() }
        if (mobileChargeInfo.code != null && mobileChargeInfo.code == 0) {
            if (mobileChargeInfo.data == true) {
                ToastUtils.showShort("话费补偿已到账，请前往微信查收")
            } else {
                ToastUtils.showShort(mobileChargeInfo.msg)
            }
        } else {
            ToastUtils.showShort(mobileChargeInfo.msg)
        }
    }

    /**
     * Looks up whatever text is on the clipboard. If the lookup fails or returns no data, a
     * fallback dialog offers a search for that text. Otherwise a goods dialog opens and, on
     * confirmation, the clipboard text is passed as the goods id with an empty price. Callers
     * clear the clipboard afterwards so the same text is not offered twice.
     */
    private suspend fun copyHandler(): Boolean {
        val clipboardText = ClipboardUtils.getText()
        if (clipboardText.isEmpty()) return false
        val copyEntity = withContext(Dispatchers.IO) { loadGoodsDetails(clipboardText) }
        if (copyEntity.code == null || copyEntity.code != 0 || copyEntity.data == null) {
            val fallback = withContext(Dispatchers.Main) { CopyHandlerResult(this@SaveMoneyFragment).invoke() }
            if (fallback) {
                callback?.onSMHomeSearchToResult(clipboardText.toString())
            }
            return fallback
        }
        val result = withContext(Dispatchers.Main) { CopyTaoKeyResult(this@SaveMoneyFragment, copyEntity).invoke() }
        if (result) {
            callback?.onSMHomeGoodsClick(clipboardText.toString(), "")
        }
        return result
    }

    private val mFloatList by lazy { mutableListOf<SMHomeIconEntity.Icon>() }
    private var mFloatInfo: SMHomeIconEntity.Icon? = null
    /**
     * Stays true until initData reads the flag, so any row bound before that shows the zero-buy
     * text.
     */
    private var isZero = true

    /**
     * Maps each of the eight item types to a layout; convert reads item.data by type. Types 6 and
     * 7 use a hard cast, so their data must be SMGoodsListEntity, while the other types fall back
     * to empty values.
     */
    private fun setupRecyclerView() {
        mAdapter = object : BaseMultiItemQuickAdapter<SMMultiItemEntity<Any>, BaseViewHolder>() {
            init {
                addItemType(0, R.layout.item_home_head)
                addItemType(1, R.layout.item_home_search)
                addItemType(2, R.layout.item_home_icons)
                addItemType(3, R.layout.item_home_zero_buy)
                addItemType(4, R.layout.item_home_normal_buy)
                addItemType(5, R.layout.item_home_tab)
                addItemType(6, R.layout.item_home_zero_buy_goods)
                addItemType(7, R.layout.item_home_normal_buy_goods)
            }

            override fun convert(holder: BaseViewHolder, item: SMMultiItemEntity<Any>) {
                when (item.itemType) {
                    0 -> {
                        val holderData = (item.data) as? SMHomeIconEntity
                        val firstOrNull = holderData?.configVOList?.firstOrNull()
                        holder.getView<SMImageView>(R.id.iv_home_top).loadNetworkImage(firstOrNull?.imageUrl)
                    }
                    1 -> {
                        val cdSearchContent = holder.getView<View>(R.id.cd_search_content)
                        cdSearchContent.setOnClickListener {
                            callback?.onSMHomeSearchClick()
                        }
                        val etSearch = holder.getView<TextView>(R.id.et_search)
                        // The search hint follows the mode read in initData; the row is not
                        // rebound when only isZero changes.
                        if (isZero) {
                            etSearch.text = "淘宝商品10492件0元购"
                        } else {
                            etSearch.text = "淘宝商品 最高返现60%"
                        }
                    }
                    2 -> {
                        val holderData = (item.data) as? SMHomeIconEntity
                        val data = holderData?.configVOList ?: emptyList()
                        val homeIconsView = holder.getView<SMHomeIconsView>(R.id.home_icons_view)
                        homeIconsView.addDataList(data)
                        homeIconsView.onIconClick = {
                            callback?.onSMHomeIconClick(it)
                        }
                    }
                    3 -> {
                        // Only the holder is kept; the countdown digits are written later by
                        // timeCount.
                        weakHolder = WeakReference(holder)
                    }
                    4 -> {
                        val holderData = (item.data) as? SMHomeIconEntity
                        val data = holderData?.configVOList ?: emptyList()
                        val rcvCenter = holder.getView<RecyclerView>(R.id.rcv_normal_center)
                        rcvCenter.layoutManager = GridLayoutManager(
                            context,
                            optSM(data.isEmpty(), 2, data.size)
                        )
                        val mNormalCenterAdapter = SaveMoneyIconAdapter(
                            R.layout.item_home_big_icons_sub,
                            data.toMutableList()
                        )
                        // The click uses the captured data list, so the position must index the
                        // same list given to the sub-adapter.
                        mNormalCenterAdapter.setOnItemClickListener { adapter, view, position ->
                            callback?.onSMHomeIconClick(data[position])
                        }
                        rcvCenter.adapter = mNormalCenterAdapter
                        mNormalCenterAdapter.notifyDataSetChanged()
                    }
                    5 -> {
                        val holderData = (item.data) as? List<SMHomeTabEntity> ?: emptyList()
                        val tabLayout = holder.getView<TabLayout>(R.id.tab_layout)
                        // The old tabs and listeners are cleared before the rebuild, and the new
                        // listener is added only after selection. Reselecting currentTabId
                        // therefore never fires SaveMoneyTabListener and never reloads goods.
                        tabLayout.removeAllTabs()
                        tabLayout.clearOnTabSelectedListeners()
                        for (i in holderData.indices) {
                            val tab = tabLayout.newTab().setText(holderData[i].topicName)
                            tabLayout.addTab(tab)
                            if (currentTabId == holderData[i].id) {
                                tabLayout.selectTab(tab)
                            }
                        }
                        tabLayout.addOnTabSelectedListener(SaveMoneyTabListener(this@SaveMoneyFragment, holderData))
                    }
                    6 -> {
                        // If the formatted final price is "0", the money-back text shows the
                        // reserve price. Otherwise it shows the commission and hides its badge
                        // when the commission is null or 0.0.
                        val holderData = (item.data) as SMGoodsListEntity
                        val moneyBack = smPrice(holderData.zkFinalPrice)
                        if (moneyBack == "0") {
                            holder.setText(R.id.tv_money_back, "￥${smPrice(holderData.reservePrice)}")
                        } else {
                            holder.setText(R.id.tv_money_back, "￥${smPrice(holderData.commissionAmount)}").setGone(R.id.cd_zero_back, (holderData.commissionAmount ?: 0.0) == 0.0)
                        }
                        // Each coupon badge is hidden when its text is null or empty.
                        holder.setText(R.id.tv_coupon, holderData.couponInfo).setGone(R.id.cd_goods_list_coupon, holderData.couponInfo.isNullOrEmpty()).setText(R.id.tv_goods_name, holderData.title)
                        holder.getView<ImageView>(R.id.iv_goods_image).loadNetworkImageSM(holderData.pictUrl)
                        // Price line: bold red final price, a red suffix, then the struck-through
                        // grey reserve price.
                        SpanUtils.with(holder.getView<TextView>(R.id.tv_price))
                            .append(smPrice(holderData.zkFinalPrice)).setBold().setForegroundColor(Color.parseColor("#FE1010")).setFontSize(21, true)
                            .append("元购 ").setForegroundColor(Color.parseColor("#FE1010")).setFontSize(12, true)
                            .append("¥${smPrice(holderData.reservePrice)}").setForegroundColor(Color.parseColor("#999999")).setFontSize(12, true).setStrikethrough()
                            .create()
                    }
                    7 -> {
                        val holderData = (item.data) as SMGoodsListEntity
                        holder.setText(R.id.tv_normal_back, "￥${smPrice(holderData.commissionAmount)}").setGone(R.id.cd_normal_back, (holderData.commissionAmount ?: 0.0) == 0.0)
                            .setText(R.id.tv_normal_coupon, holderData.couponInfo).setGone(R.id.cd_normal_coupon, holderData.couponInfo.isNullOrEmpty())
                            .setText(R.id.tv_normal_goods_name, holderData.title).setText(R.id.tv_normal_sales, "已售${sale(holderData.volume)}")
                            .setText(R.id.tv_normal_goods_price, optSM(holderData.userType == 1, "天猫价", "淘宝价") + smPrice(holderData.reservePrice))

                        // userType 1 selects one price label and shop icon; any other value,
                        // including null, selects the other pair.
                        holder.getView<ImageView>(R.id.iv_shop_type).loadNetworkImageSM(optSM(holderData.userType == 1, Api.Image.getUrl(getString(R.string.icon_tianmao)), Api.Image.getUrl(getString(R.string.icon_taobao))))
                        holder.getView<ImageView>(R.id.iv_normal_image).loadNetworkImageSM(holderData.pictUrl)
                        val nip = smPrice(holderData.zkFinalPrice)
                        val tv = holder.getView<TextView>(R.id.tv_price)
                        // Splits the formatted price at the dot so the two parts get different
                        // sizes: "12.5" renders as "12" at 16 and ".5" at 13; without a dot only
                        // the whole number is shown.
                        if (nip.contains(".")) {
                            SpanUtils.with(tv).append("￥").setForegroundColor(Color.parseColor("#ffffff")).setFontSize(11, true)
                                .append(nip.split(".").firstOrNull() ?: "0").setForegroundColor(Color.parseColor("#ffffff")).setFontSize(16, true)
                                .append("." + (nip.split(".").lastOrNull() ?: "0")).setForegroundColor(Color.parseColor("#ffffff")).setFontSize(13, true).create()
                        } else {
                            SpanUtils.with(tv).append("￥").setForegroundColor(Color.parseColor("#ffffff")).setFontSize(11, true)
                                .append(nip).setForegroundColor(Color.parseColor("#ffffff")).setFontSize(16, true).create()
                        }
                    }
                }
            }
        }
        // The adapter works on mDataList itself, so the list and the adapter positions match, and
        // the click handler below can index mDataList by position.
        mAdapter.setNewInstance(mDataList)
        rcvList.adapter = mAdapter
        rcvList.layoutManager = LinearLayoutManager(context)

        // Header clicks report its first icon; goods clicks report itemId and the formatted
        // commission; other row types are ignored.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mDataList[position]
            if (item.itemType == 0) {
                val data = item.data as SMHomeIconEntity
                callback?.onSMHomeIconClick(data.configVOList?.firstOrNull())
            } else if (item.itemType == 6 || item.itemType == 7) {
                val goods = item.data as SMGoodsListEntity
                callback?.onSMHomeGoodsClick(goods.itemId, smPrice(goods.commissionAmount))
            }
        }
    }


    /**
     * Works out the page from the goods rows already loaded, assuming earlier pages held 10 each:
     * 0 rows give page 1, 20 rows give 20 / 10 + 1 = 3. The call runs synchronously on IO. Being
     * offline, an HTTP error or an exception each yields a BaseEntity with code -1 and a message.
     * New rows are appended without notifying the adapter.
     */
    internal suspend fun requestForGoods(topicId: String?) {
        val goodsPage = mDataList.filter { it.itemType == 6 || it.itemType == 7 }.size / 10 + 1

        val result = withContext(Dispatchers.IO) {
            val map = mapOf(
                "pageNum" to goodsPage,
                "pageSize" to 10,
                "topicId" to topicId
            )

            // Without a connection no request is made.
            if (!NetworkUtils.isConnected()) {
                BaseEntity<List<SMGoodsListEntity>>(-1, null, "当前网络不可用", false)
            } else {
                val request = ApiNet.instance.createRequest("/cps/goods/getGoodsListByTopicId", map, "post")
                val call = ApiNet.instance.mClient.newCall(request)
                try {
                    val execute = call.execute()
                    val httpCode = execute.code
                    // Only HTTP 200 responses are parsed; other codes log and return the server
                    // message, or a default text when the message is null.
                    if (httpCode == 200) {
                        val response = execute.body?.string() ?: ""
                        LogUtils.e(call.request().url, response)
                        GsonUtils.fromJson(response, GsonUtils.getType(BaseEntity::class.java, GsonUtils.getListType(SMGoodsListEntity::class.java)))
                    } else {
                        LogUtils.e(call.request().url, httpCode, execute.message)
                        BaseEntity<List<SMGoodsListEntity>>(-1, null, execute.message ?: "网络请求错误", false)
                    }
                } catch (e: Exception) {
                    BaseEntity<List<SMGoodsListEntity>>(-1, null, "网络请求错误", false)
                }
            }
        }
        // A non-zero code shows a toast, but any data in the response is still appended.
        if (!(result.code == 0)) {
            smShowToast(result.msg)
        }
        for (item in result.data ?: emptyList()) {
            // Row type follows the current mode: 6 in zero-buy mode, 7 otherwise.
            mDataList.add(SMMultiItemEntity(optSM(isZero, 6, 7), item))
        }
        refreshLayout.finishRefresh()
        // A page with fewer than 10 items, or no data, marks the end. A full page resets that
        // state and reports load-more success so the next load-more can fire.
        if (result.data?.size != 10) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.resetNoMoreData()
            refreshLayout.finishLoadMore(0, true, false)
        }
    }

    /**
     * Gathers every icon from every entity, skipping those with no list, and shows one dialog per
     * icon in turn. The first accepted icon is reported and ends the walk, and the return inside
     * forEach exits configAlert itself. Returns false if none is accepted or no icons exist.
     */
    private suspend fun configAlert(): Boolean {
        val result = withContext(Dispatchers.IO) { loadHomeIcons() }
        if (!(result.code == 0)) return false
        if (result.data.isNullOrEmpty()) return false
        val icons = mutableListOf<SMHomeIconEntity.Icon>()

        for (item in result.data!!) {
            item.configVOList ?: continue
            icons.addAll(item.configVOList!!)
        }
        if (icons.isEmpty()) return false
        icons.forEach {
            val res = withContext(Dispatchers.Main) { showConfigDialog(it) }
            if (res) {
                callback?.onSMHomeIconClick(it)
                return true
            }
        }
        return false
    }

    /**
     * 重新返回首页刷新状态栏字体颜色
     */
    override fun onResume() {
        // Runs only when visible, so a hidden fragment does not change the status bar of whichever
        // screen is showing.
        super.onResume()
        if (!isHidden) {
            activity?.let { BarUtils.setStatusBarLightMode(it, false) }
        }
    }

    /**
     * 长时间计时检测剪切板
     */
    fun startCashbackHandlerCheck() {
        // The clipboard check runs on every call. A new loop starts only when none is running: 4
        // rounds, each waiting 1 s, running the cashback-only check, then waiting 19 s, about 80 s
        // in total. Calls made in the middle of a loop run only the clipboard check.
        launch {
            copyHandler()
            ClipboardUtils.clear()
            if (checkCount >= 4 || checkCount == 0) {
                checkCount = 0
                while (checkCount < 4) {
                    checkCount++
                    delay(1000)
                    startLaunchCheck(true)
                    delay((1000 * 19).toLong())
                }
                checkCount = 0
            }
        }
    }

    /**
     * Full order: config alert, which ends the chain if accepted; then mobile charge, the host's
     * sign-in hook, tiktok rebate and cashback. The clipboard check follows only when cashback was
     * not accepted. With onlyCashbackHandler, only the cashback step runs.
     */
    private suspend fun startLaunchCheck(onlyCashbackHandler: Boolean = false) {
        if (isChecking) return
        isChecking = true
        if (Api.SP.storeSwitch) return
        if (onlyCashbackHandler) {
            cashbackHandler()
            isChecking = false
            return
        }
        if (configAlert()) {
            isChecking = false
            return
        }
        mobileChargeBackHandler()
        callback?.onSMHomeSign()
        tiktokRebateHandler()
        when (cashbackHandler()) {
            false -> {
                copyHandler()
                ClipboardUtils.clear()
            }
            true -> {
            }
        }
        isChecking = false
    }

    /**
     * Only a negative stored value leads to a dialog, which receives its magnitude: -3.5 gives
     * 3.5. The coroutine suspends until the callback object holding the continuation resumes it
     * with a code. 1 opens the live page, 2 the mine page, and any other code does nothing.
     */
    private suspend fun tiktokRebateHandler() {
        val res = Api.SP.lastTiktokCharge
        if (0f <= res) return
        val i = 0f - res
        val result = withContext(Dispatchers.Main) {
            suspendCoroutine<Int> { c ->
                val tiktokRebateDialog = SMTiktokRebateDialog(requireContext(), i)
                tiktokRebateDialog.callback = SaveMoneyTiktokRebateCallback(tiktokRebateDialog, c)
                tiktokRebateDialog.show()
            }
        }
        when (result) {
            1 -> {
                callback?.onSMHomeGotoLivePage()
            }
            2 -> {
                callback?.onSMHomeGotoMinePage()
            }
        }
    }

    /**
     * 切换隐藏时刷新状态栏
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Applies the same status bar setting as onResume whenever the fragment becomes visible
        // again through show and hide rather than a resume.
        if (!hidden) {
            activity?.let { BarUtils.setStatusBarLightMode(it, false) }
        }
    }
}
