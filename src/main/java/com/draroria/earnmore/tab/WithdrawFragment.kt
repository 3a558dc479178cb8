/*
 * Shows the withdraw tab: it loads the user's withdraw options, the side withdraw activities and a
 * few header details, and arranges the red and diamond withdraw sections on screen. initData runs
 * the blocking postRequest calls one after another on Dispatchers.Default, stores the withdraw
 * info in info and then calls refreshData to push it into both section views, the tip banner, the
 * header and the section order. Selection flags live on the items in info's lists, so the fragment
 * and WithdrawPresenter (through the IWithdrawView methods) change the same objects and then ask
 * both sections to reload. EventBus is registered in onViewCreated and unregistered in onDestroy,
 * so the activity-scroll event only arrives between those two calls.
 */
package com.draroria.earnmore.tab

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseFragment
import com.draroria.earnmore.dialog.InputDialog
import com.draroria.earnmore.dialog.LoginDialog
import com.draroria.earnmore.entity.EventEntity
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.OtherWithdrawEntity
import com.draroria.earnmore.entity.TabItemEntity
import com.draroria.earnmore.entity.WithdrawChanceEntity
import com.draroria.earnmore.entity.WithdrawInfoEntity
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.otherViews.OtherWithdrawView
import com.draroria.earnmore.otherViews.WithdrawSectionView
import com.draroria.earnmore.tab.withdraw.IWithdrawView
import com.draroria.earnmore.tab.withdraw.WithdrawPresenter
import com.draroria.earnmore.test.TestActivity
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawFragment : BaseFragment(), IWithdrawView {
    /**
     * Counts taps on the title; it is reset to 0 once the hidden input dialog opens.
     */
    private var clickCount = 0
    /**
     * Assigned from outside the fragment; when null, the tip banner is hidden and no item is
     * preselected from it.
     */
    var tabItemEntity: TabItemEntity? = null

    /**
     * One list object that every load clears and refills, and that is also handed to
     * otherWithdrawView as its data.
     */
    private val mOtherWithdrawList = mutableListOf<OtherWithdrawEntity>()
    private lateinit var otherWithdrawView: OtherWithdrawView
    private lateinit var llWithdrawQuickBtn: LinearLayout
    private lateinit var scrollView: NestedScrollView
    private lateinit var redWithdrawSectionView: WithdrawSectionView
    private lateinit var diamondWithdrawSectionView: WithdrawSectionView
    private lateinit var btnRules: ImageView
    private lateinit var btnSettings: ImageView
    private lateinit var btnCharges: ImageView
    private lateinit var btnRecords: ImageView
    private lateinit var ivHead: ImageView
    private lateinit var tvName: TextView
    private lateinit var tvLevel: TextView
    /**
     * Last withdraw info loaded by initData; null before the first load or when that request
     * fails, in which case the list getters return empty lists.
     */
    private var info: WithdrawInfoEntity? = null

    private lateinit var mPresenter: WithdrawPresenter

    override fun getLayoutId() = R.layout.fragment_withdraw

    override fun onViewCreated(view: View) {
        otherWithdrawView = baseView.findViewById(R.id.otherWithdrawView)
        // Whenever the activity view reports a change, the whole tab reloads and the presenter
        // check runs again.
        otherWithdrawView.changeCallback = {
            initData(true)
        }
        llWithdrawQuickBtn = baseView.findViewById(R.id.ll_withdraw_quick)
        scrollView = baseView.findViewById(R.id.scrollView)
        llWithdrawQuickBtn.setOnClickListener {
            InitUtils.sendEvent("withdraw_activity_icon_click")
            // The view's y is relative to its parent, so this scroll lands on the activity view
            // only if that parent is the scroll view's content root.
            scrollView.scrollTo(0, otherWithdrawView.y.toInt())
        }

        redWithdrawSectionView = baseView.findViewById(R.id.withdraw_section_red)
        // Picking an item in one section reloads the other one, because selection is a single flag
        // shared across the items of both lists.
        redWithdrawSectionView.onItemClickListener = {
            diamondWithdrawSectionView.reloadData()
        }

        diamondWithdrawSectionView = baseView.findViewById(R.id.withdraw_section_diamond)
        diamondWithdrawSectionView.onItemClickListener = {
            redWithdrawSectionView.reloadData()
        }
        setupTopView()
        setupBottomView()
        mPresenter = WithdrawPresenter(this)
        EventBus.getDefault().register(this)
    }

    /**
     * The order matters: withdraw info is stored before the presenter check so the check sees the
     * new lists. The activity list is fetched only when the activity switch is on. Both paths end
     * in refreshData, so the sections are redrawn even when a request failed and info is null.
     */
    override fun initData(check: Boolean) {
        launch {
            // postRequest blocks on call.execute(), so each request runs on Dispatchers.Default.
            // Views are touched only after withContext returns to the launching scope.
            val res = withContext(Dispatchers.Default) {
                postRequest<WithdrawInfoEntity>(
                    "/pay/withdraw/withdrawInfo",
                    GsonUtils.getType(BaseEntity::class.java, WithdrawInfoEntity::class.java)
                )
            }
            info = res.data
            if (check) mPresenter.startCheck()
            val homeInfo = withContext(Dispatchers.Default) {
                postRequest<HomeInfoEntity>(
                    "/user/user/getIndexUser",
                    GsonUtils.getType(BaseEntity::class.java, HomeInfoEntity::class.java)
                )
            }
            // The charges button shows only when the user-info response says rewardCoupon is true;
            // a failed request leaves data null and hides it.
            btnCharges.visibility = if (homeInfo.data?.rewardCoupon == true) View.VISIBLE else View.GONE

            // With the activity switch off, the quick button and the activity view are hidden and
            // the activity list request is skipped.
            if (!Api.SP.withdrawActivitySwitch) {
                llWithdrawQuickBtn.visibility = View.GONE
                otherWithdrawView.visibility = View.GONE
                refreshData()
                return@launch
            }
            val data = withContext(Dispatchers.Default) {
                postRequest<List<OtherWithdrawEntity>>(
                    "/reward/activity/withdrawalActivityList",
                    GsonUtils.getType(BaseEntity::class.java, GsonUtils.getListType(OtherWithdrawEntity::class.java))
                )
            }
            mOtherWithdrawList.clear()
            // A failed request yields null data, which empties the list, and the activity view is
            // then hidden below.
            mOtherWithdrawList.addAll(data.data ?: emptyList())

            // The view is hidden when the list is empty and shown again when a later load returns
            // items.
            if (mOtherWithdrawList.isEmpty()) {
                otherWithdrawView.visibility = View.GONE
            } else {
                otherWithdrawView.visibility = View.VISIBLE
            }
            otherWithdrawView.dataList = mOtherWithdrawList
            refreshData()
        }
    }

    /**
     * Posts to the given API path and parses the body as [type];
     * network failures and non-200 responses yield an entity with code -1.
     */
    private fun <T> postRequest(path: String, type: Type): BaseEntity<T> {
        // A missing connection is reported as code -1 without building a request, so callers can
        // treat offline and failed calls the same way.
        if (!NetworkUtils.isConnected()) {
            return BaseEntity(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest(path, null, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        return try {
            val response = call.execute()
            // Any status other than 200, including other 2xx codes, becomes a code -1 entity
            // carrying the response message.
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            } else {
                val body = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, body)
                // The body is parsed with the full generic type passed in, for example BaseEntity
                // wrapping a list of OtherWithdrawEntity, because T alone is erased at runtime.
                GsonUtils.fromJson<BaseEntity<T>>(body, type)
            }
        } catch (e: Exception) {
            // Network or parse exceptions are caught here and never reach the caller's coroutine.
            BaseEntity(-1, null, "网络请求错误", false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun refreshData() {
        // The boolean picks which list a section renders: true for the red list, false for the
        // diamond list.
        redWithdrawSectionView.setData(info, true)
        diamondWithdrawSectionView.setData(info, false)
        refreshUserInfo()
        tipData()
        refreshWithdrawPosition()
    }

    private fun tipData() {
        // With no tab item, the tip banner is hidden and the sections keep their current
        // selection.
        tabItemEntity ?: let {
            baseView.findViewById<View>(R.id.ll_tip_withdraw).visibility = View.GONE
            return
        }
        baseView.findViewById<ImageView>(R.id.iv_bg_tip).loadNetworkImage(Api.Image.bg_tip)
        baseView.findViewById<ImageView>(R.id.iv_wechat).loadNetworkImage(Api.Image.withdrawWechat)
        // The banner shows only for a positive amount, so a null amount counts as 0.0 and hides
        // it.
        baseView.findViewById<View>(R.id.ll_tip_withdraw).visibility =
            if ((tabItemEntity?.amount ?: 0.0) > 0.0) View.VISIBLE else View.GONE
        // A title sent by the server wins; otherwise tabType "CAN" picks the first text and any
        // other value picks the second.
        baseView.findViewById<TextView>(R.id.tv_tip_title).text =
            tabItemEntity?.top ?: (tabItemEntity?.tabType == "CAN").opt("今日可提", "明日可提")
        baseView.findViewById<TextView>(R.id.tv_tip_money).text = price(tabItemEntity?.amount) + "元"
        // Only for tabType "CAN": every item in both lists is deselected, except one whose id
        // equals the tab item's id read as an Int. The sections are then given the data again and
        // reloaded.
        if (tabItemEntity?.tabType == "CAN") {
            info?.redWithdrawList?.forEach { item ->
                item.isSelected = false
                if (tabItemEntity != null) {
                    if (item.id == tabItemEntity!!.id?.toInt()) {
                        item.isSelected = true
                    }
                }
            }
            info?.diamondWithdrawList?.forEach { item ->
                item.isSelected = false
                if (tabItemEntity != null) {
                    if (item.id == tabItemEntity!!.id?.toInt()) {
                        item.isSelected = true
                    }
                }
            }
            redWithdrawSectionView.setData(info, true)
            diamondWithdrawSectionView.setData(info, false)
            refreshRedAndDiamondView()
        }
    }

    private fun refreshRedAndDiamondView() {
        redWithdrawSectionView.reloadData()
        diamondWithdrawSectionView.reloadData()
    }

    private fun setupBottomView() {
        baseView.findViewById<TextView>(R.id.tv_withdraw_memo).text =
            "1.由于微信提现支付需要实名制，非实名用户账号无法支持提现，请务必将提现的微信号进行实名认证\n" +
                    "2.单笔提现金额最低0.3元，最高500元\n" +
                    "3.提现申请通常1-3个工作日内到帐，请您耐心等待。\n" +
                    "4.0.3元提现是新人专享福利，每个账号可享受1次\n" +
                    "5.如发现作弊、外挂等违规手段获取奖励，本平台有权判定获得奖励无效\n" +
                    "6.红包提现50、100、200、500元提现需要依次满足各个阶段条件，方可进行提现，具体条件如下:\n" +
                    "(1) 50元提现:第一个阶段条件是您的账户余额>=50元，第二阶段条件是累计登录10天，第三阶段条件是等级达到26级(特殊条件:需要至少完成一次钻石50元提现方可进行)\n" +
                    "(2) 100元提现:第一个阶段条件是您的账户余额>=100元，第二阶段条件是累计登录30天，第三阶段条件是等级达到27级\n" +
                    "(3) 200元提现:第一个阶段条件是您的账户余额>=200元，第二阶段条件是等级达到28级\n" +
                    "(4) 500元提现:第一个阶段条件是您的账户余额>=500元，第二阶段条件是等级达到30级\n" +
                    "7.用户每天可以参与“无门槛提现”活动，每人每天可以抽4个红包；\n" +
                    "8.如抽取提现机会，中奖金额将直接提现至微信，最高可获得50元；\n" +
                    "9.“无门槛提现”活动的中奖概率为1/100万。"

        baseView.findViewById<View>(R.id.rl_withdraw_btn).setOnClickListener {
            // A null argument passes no item to the presenter's withdraw action.
            mPresenter.withdrawAction(null)
        }
    }

    private fun setupTopView() {
        baseView.findViewById<TextView>(R.id.tv_title).setOnClickListener {
            clickCount++
            if (clickCount > 10) {
                clickCount = 0
                InputDialog(requireContext()).apply {
                    callback = {
                        if (it == "<test-password>") {
                            startActivity(Intent(context, TestActivity::class.java))
                        }
                    }
                }.show()
            }
        }
        btnRules = baseView.findViewById(R.id.iv_rule)
        btnSettings = baseView.findViewById(R.id.iv_settings)
        btnCharges = baseView.findViewById(R.id.iv_charges)
        btnRecords = baseView.findViewById(R.id.iv_records)
        btnRules.visibility = View.GONE
        baseView.findViewById<CardView>(R.id.cd_test).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                startActivity(Intent(this@WithdrawFragment.context, TestActivity::class.java))
            }
        }
        ClickUtils.applySingleDebouncing(
            btnCharges
        ) {
            FlutterMainActivity.startWeb(requireContext(), "我的话费", true.opt("https://test-h5.example/ddk/#/pages/callCharge/index", "https://h5.example/ddk/#/pages/callCharge/index"))
        }
        ClickUtils.applySingleDebouncing(
            btnRecords
        ) {
            // Logged-out users get the login dialog, and a successful login sets both the login
            // and bind flags before the header is refreshed.
            if (!Api.SP.login) {
                LoginDialog(requireContext()).apply {
                    resultCallback = {
                        if (it) {
                            Api.SP.isBind = true
                            Api.SP.login = true
                            refreshUserInfo()
                        }
                    }
                }.show()
            } else {
                FlutterMainActivity.startWithdrawRecord(requireContext())
            }
        }
        ClickUtils.applySingleDebouncing(
            btnSettings
        ) {
            FlutterMainActivity.startSettings(requireContext())
        }
        // Shared by the name and avatar views; it does nothing once the user is both logged in and
        // bound.
        val listener = View.OnClickListener {
            if (!Api.SP.isBind || !Api.SP.login) {
                LoginDialog(requireContext()).apply {
                    resultCallback = {
                        if (it) {
                            Api.SP.login = true
                            Api.SP.isBind = true
                            refreshUserInfo()
                        }
                    }
                }.show()
            }
        }

        baseView.findViewById<View>(R.id.tv_user_name).setOnClickListener(listener)
        baseView.findViewById<View>(R.id.cd_head).setOnClickListener(listener)

        ivHead = baseView.findViewById(R.id.iv_head)
        tvName = baseView.findViewById(R.id.tv_user_name)
        tvLevel = baseView.findViewById(R.id.tv_level)
    }

    override fun getRedList(): List<WithdrawInfoEntity.Item> {
        return info?.redWithdrawList ?: emptyList()
    }

    override fun getDiamondList(): List<WithdrawInfoEntity.Item> {
        return info?.diamondWithdrawList ?: emptyList()
    }

    /**
     * Keeps exactly one selected item across both lists: everything is cleared, the given item is
     * marked, and both sections redraw.
     */
    override fun refreshItemInfo(item: WithdrawInfoEntity.Item) {
        info?.redWithdrawList?.forEach {
            it.isSelected = false
        }
        info?.diamondWithdrawList?.forEach {
            it.isSelected = false
        }
        item.isSelected = true
        refreshRedAndDiamondView()
    }

    override fun getTabItem(): TabItemEntity? {
        return tabItemEntity
    }

    override fun withdrawChance(withdrawChance: WithdrawChanceEntity?) {
        // The quick button shows when the activity switch is on and chance is anything other than
        // 1, including a null entity.
        llWithdrawQuickBtn.visibility = if (Api.SP.withdrawActivitySwitch && withdrawChance?.chance != 1) View.VISIBLE else View.GONE
    }

    override fun getMyContext(): Context {
        return requireContext()
    }

    override fun refreshUserInfo() {
        // The nickname also shows for a new device that is not logged in; otherwise the login
        // prompt is used.
        tvName.text = (Api.SP.login || Api.SP.isNewDevice).opt(Api.SP.nickname, "请登录")
        tvLevel.text = Api.SP.login.opt("等级：" + (info?.level?.toString() ?: "-"), "等级：-")
        // The avatar is loaded only when logged in with a non-empty URL, so the image is left as
        // it was on logout.
        if (Api.SP.login && Api.SP.headImg.isNotEmpty()) {
            ivHead.loadNetworkImage(Api.SP.headImg)
        }
        LogUtils.e(Api.SP.headImg)
    }

    fun hasWithdrawChance(): Boolean {
        return mPresenter.hasChance()
    }

    fun gotoWithdrawNow(index: Int) {
        mPresenter.startCheck(index)
    }

    /**
     * Puts the red section at child index 0 and the diamond section at index 2 when the user meets
     * every condition for at least one red item; otherwise the two swap places. For example, with
     * a balance of 60, an item amount of 50, 12 logins against a login limit of 10, level 27
     * against a level limit of 26 and tomorrowWithdraw not true, the item qualifies and red goes
     * first.
     */
    private fun refreshWithdrawPosition() {
        val llWithdrawView = baseView.findViewById<LinearLayout>(R.id.llWithdrawView)

        // One entry per red withdraw item the user currently qualifies for
        val diamondWithdrawList = mutableListOf<Boolean>()
        info?.redWithdrawList?.forEach {
            // Elvis binds tighter than <, so this compares balance with item amount after
            // defaults, and passes when the balance is at least the amount.
            if (!(info?.rpExchangeNum ?: 0.0 < it.amount ?: 0.0)) {
                val loginLimit = it.loginLimit ?: 0
                if (!(info?.loginCount ?: 0 < loginLimit)) {
                    // A missing level limit defaults to 1, while a missing user level defaults to
                    // 0, so an item without a limit still requires level info.
                    val level = it.levelLimit ?: 1
                    if (!(info?.level ?: 0 < level)) {
                        if (it.tomorrowWithdraw != true) {
                            diamondWithdrawList.add(true)
                        }
                    }
                }
            }
        }

        val list = mutableListOf<View>()
        // Children are copied into a list so they can be rearranged and then added back in the new
        // order.
        for (i in 0 until llWithdrawView.childCount) {
            list.add(llWithdrawView.getChildAt(i))
        }
        val viewOne = list.find {
            it.id == R.id.withdraw_section_red
        }
        val viewTwo = list.find {
            it.id == R.id.withdraw_section_diamond
        }
        if (diamondWithdrawList.size > 0) {
            // Replaces the child at index 0 and then the one at index 2 with the chosen sections,
            // which assumes at least three children.
            list.removeAt(0)
            viewOne?.let {
                list.add(0, it)
            }
            list.removeAt(2)
            viewTwo?.let {
                list.add(2, it)
            }
            llWithdrawView.removeAllViews()
            list.forEach {
                llWithdrawView.addView(it)
            }
        } else {
            list.removeAt(0)
            viewTwo?.let {
                list.add(0, it)
            }
            list.removeAt(2)
            viewOne?.let {
                list.add(2, it)
            }
            llWithdrawView.removeAllViews()
            list.forEach {
                llWithdrawView.addView(it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusAction(eventEntity: EventEntity) {
        // Scrolls to the activity view only when the activity switch is on and the last load
        // returned at least one activity.
        if (eventEntity.event == "WITHDRAW_ACTIVITY") {
            if (Api.SP.withdrawActivitySwitch
                && mOtherWithdrawList.isNotEmpty()
            ) {
                scrollView.scrollTo(0, otherWithdrawView.y.toInt())
            }
        }
    }
}
