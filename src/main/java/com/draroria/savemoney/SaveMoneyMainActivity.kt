/*
 * Builds and drives a bottom-tab home screen. setupTabLayout fills three parallel lists (tab
 * views, fragments and analytics event names) whose shared index ties each tab to its fragment and
 * event, then attaches the views to a TabLayout. The TabLayout's listener either swaps fragments
 * through showFragmentByIndex or, for the blind-box and prize tabs, restores the previous
 * selection and opens a web page. onCreate also starts a once-per-second countdown stored in
 * SP.smTime, runs push setup, registers with EventBus and posts an event whenever the app returns
 * to the foreground. receiveEvent lets other screens switch tabs or pass data into fragments,
 * modifyMagicTab rewrites the blind-box tab from server config, and onDestroy releases the timer
 * and the EventBus registration.
 */
package com.draroria.savemoney

import android.app.Activity
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.google.android.material.tabs.TabLayout
import com.draroria.earnmore.base.BaseActivity
import com.draroria.earnmore.entity.EventEntity
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.otherViews.EMTabItemView
import com.draroria.earnmore.otherViews.EMTabPriceView
import com.draroria.earnmore.tab.HomeFragment
import com.draroria.earnmore.tab.QuestionFragment
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.showToast
import com.draroria.earnmore.utils.startOutWeb
import com.draroria.savemoney.smhome.SMHomeHandler
import com.brararel.factorypush.FactoryPush
import com.brararel.kwnet.Api
import com.brararel.kwnet.Api.SP
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.lottery.content.LTMainFragment
import com.brararel.savemoney.SaveMoneyFragment
import com.brararel.savemoney.entity.SMHomeIconEntity
import com.brararel.savemoney.mine.SMMineFragment
import com.brararel.savemoney.mobileCharge.SMMobileChargeFragment
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsScene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask

class SaveMoneyMainActivity : BaseActivity() {
    private lateinit var mTabLayout: TabLayout
    private var mContentPage: KsContentPage? = null
    private lateinit var smHomeHandler: SMHomeHandler

    /**
     * Tab views in display order. A view's position here is the index used into fragmentList and
     * mUMEventList, so all three lists must grow and shrink together.
     */
    private val tabList = arrayListOf<EMTabItemView>()
    val fragmentList = arrayListOf<Fragment>()
    /**
     * Index of the fragment now shown, or -1 before the first showFragmentByIndex. It is also the
     * tab selected again when a tab that only opens a web page is tapped.
     */
    private var currentIndex = -1
    /**
     * Analytics event names sent through InitUtils.sendEvent, one per tab at the same index.
     */
    private val mUMEventList = arrayListOf<String>()
    /**
     * Stays null unless the prize tab is created; storeToRemovePage relies on that null to skip
     * removing the prize tab.
     */
    private var emptyFragmentPrice: Fragment? = null

    // 盲盒相关
    private val emptyFragmentBlindBox: Fragment = Fragment()
    companion object {
        const val tabCharge = "送话费"
        const val tabMakeMoney = "赚钱"
        const val tabPrice = "瓜分大奖"
        const val tabHome = "首页"
        // Kept mutable, unlike the other titles, because modifyMagicTab copies a server title into
        // both this field and the tab's text, so the equality checks in the tab listener keep
        // matching the renamed tab.
        private var tabBlindBox = "抽华为"
        const val tabMine = "我的"
    }
    override fun getLayoutId(): Int = com.draroria.earnmore.R.layout.activity_save_mone_main

    override fun onCreate() {
        mTabLayout = findViewById(com.draroria.earnmore.R.id.tab_layout_save_money)
        smHomeHandler = SMHomeHandler(this, this)
        setupTabLayout()
        // The countdown runs on the Timer's own thread. Each tick reads SP.smTime, wraps a value
        // of zero or below to 24 * 60 * 60 = 86400, subtracts one and writes the result back, so a
        // stored 0 becomes 86399 and the count carries across restarts.
        if (SP.rebateSwitch) {
            smTimer = Timer()
            smTimer?.schedule(object : TimerTask() {
                override fun run() {
                    var time = SP.smTime
                    if (time <= 0) {
                        time = 24 * 60 * 60
                    }
                    time--
                    SP.smTime = time
                    // The event post and the fragment update go through launch rather than running
                    // directly on the timer thread. The fragment is updated only if the first
                    // tab's fragment is a SaveMoneyFragment.
                    launch {
                        EventBus.getDefault().post(EventEntity("SM_TIME_DOWN"))
                        (fragmentList.firstOrNull() as? SaveMoneyFragment)?.timeCount(time)
                    }
                }

            }, 0L, 1000L)

        }
        // Push setup has two steps: verifyPreStart runs only when verifyInit reports isSuccess
        // true; otherwise its message is shown as a toast.
        launch {
            val init = FactoryPush.verifyInit(this@SaveMoneyMainActivity)
            if (init.isSuccess == true) {
                FactoryPush.verifyPreStart(this@SaveMoneyMainActivity)
            } else {
                showToast(init.message)
            }
        }
        // This registration pairs with the unregister in onDestroy; receiveEvent gets messages
        // only between the two calls.
        EventBus.getDefault().register(this)
        TDADUtils.loadRewardVideoAd()
        TDADUtils.loadHalfIntersAd()
        // Every return to the foreground posts APP_RELAUNCH, which this activity's own
        // receiveEvent turns into a cashback check.
        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity?) {
                // 程序从后台回到前台
                EventBus.getDefault().post(EventEntity("APP_RELAUNCH"))
            }

            override fun onBackground(activity: Activity?) {
                // 程序从前台进入后台
            }
        })
    }
    private fun setupTabLayout() {
        // 首页item
        tabList.add(EMTabItemView(this).apply {
            selectIconUrl = getString(com.draroria.earnmore.R.string.icon_sm_tab_home_y)
            iconUrl = getString(com.draroria.earnmore.R.string.icon_sm_tab_home_n)
            text = tabHome
            isCurrent = true
            setIconTag(Api.Image.icon_home_tag)
        })
        fragmentList.add(LTMainFragment().apply {
            callback = smHomeHandler
        })
        mUMEventList.add("home_fanli_open")
        tabList.add(EMTabItemView(this).apply {
            selectIconUrl = getString(com.draroria.earnmore.R.string.icon_sm_tab_live_y)
            iconUrl = getString(com.draroria.earnmore.R.string.icon_sm_tab_live_n)
            text = tabMakeMoney
            isCurrent = false
        })
        mUMEventList.add("zhuanqian_tab_open")
        // The make-money slot holds a QuestionFragment when subjectSwitch is on. Otherwise it
        // holds a HomeFragment, which gets a content page only when ksContentSwitch is also on and
        // null otherwise.
        if (SP.subjectSwitch) {
            fragmentList.add(QuestionFragment())
        } else {
            if (SP.ksContentSwitch) {
                mContentPage = KsAdSDK.getLoadManager().loadContentPage(
                    // 快手内容页posId占位
                    KsScene.Builder(0L).build()
                )
            }
            fragmentList.add(HomeFragment().apply {
                this.mKsContentPage = mContentPage
            })
        }
        // 充话费item
        tabList.add(EMTabItemView(this).apply {
            selectIconUrl = getString(com.draroria.earnmore.R.string.icon_sm_tab_money_y)
            iconUrl = getString(com.draroria.earnmore.R.string.icon_sm_tab_money_n)
            text = tabCharge
            isCurrent = false
        })
        mUMEventList.add("live_tab")
        fragmentList.add(SMMobileChargeFragment().apply {
            callback = smHomeHandler
        })
        // The prize tab exists only when switchLottery is on and simplifySwitchB is off. Its
        // fragment is an empty Fragment that only holds the tab's index, because selecting the tab
        // opens a web page instead.
        if (SP.switchLottery) {
            if (!SP.simplifySwitchB) {
                emptyFragmentPrice = Fragment()
                emptyFragmentPrice?.let {
                    tabList.add(EMTabPriceView(this).apply {
                        text = tabPrice
                        isCurrent = false
                    })
                    fragmentList.add(it)
                    mUMEventList.add("jiangchi_click")
                }
            }
        }
        // 盲盒item
        tabList.add(EMTabItemView(this).apply {
            selectIconUrl = getString(com.draroria.earnmore.R.string.icon_sm_tab_box_y)
            iconUrl = getString(com.draroria.earnmore.R.string.icon_sm_tab_box_n)
            text = tabBlindBox
            isCurrent = false
        })
        fragmentList.add(emptyFragmentBlindBox)
        mUMEventList.add("moligou_tab_open")
        // 我的item
        tabList.add(EMTabItemView(this).apply {
            selectIconUrl = getString(com.draroria.earnmore.R.string.icon_sm_tab_mine_y)
            iconUrl = getString(com.draroria.earnmore.R.string.icon_sm_tab_mine_n)
            text = tabMine
            isCurrent = false
        })
        // 我的fragment
        fragmentList.add(SMMineFragment().apply {
            setFragmentListener(smHomeHandler)
        })
        mUMEventList.add("mine_tab_open")
        // 指定渠道移除部分tab
        storeToRemovePage()
        // modifyMagicTab returns at once after launching its request. The tab views are attached
        // next and are changed in place when the response arrives.
        modifyMagicTab()
        // The first addTab selects its tab before the listener below is attached, so that first
        // selection fires no callback. For this reason the non-new-device path calls
        // showFragmentByIndex(0) directly.
        for (tab in tabList) {
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab))
        }
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView as? EMTabItemView)?.let {
                    // indexOf relies on tabList and the other two lists being in the same order.
                    // EMTabPriceView instances also pass the EMTabItemView cast.
                    val currentFragmentIndex = tabList.indexOf(it)
                    InitUtils.sendEvent(mUMEventList[currentFragmentIndex])
                    // For the blind-box tab, the previous tab is selected again first; its
                    // callback ends in showFragmentByIndex, which returns early because the index
                    // is unchanged. skipType from the last config item then picks the destination:
                    // 0, or no config at all, opens the in-app web page, and 1 uses startOutWeb.
                    // Any other value falls through and shows the blind-box tab's empty fragment.
                    if (it.text == tabBlindBox) {
                        mTabLayout.selectTab(mTabLayout.getTabAt(currentIndex))
                        when (blindBoxModifyInfo?.lastOrNull()?.configVOList?.lastOrNull()?.skipType
                            ?: 0) {
                            0 -> {
                                FlutterMainActivity.startWeb(this@SaveMoneyMainActivity, it.text ?: "", tabBlindBoxUrl)
                                return
                            }
                            1 -> {
                                this@SaveMoneyMainActivity.startOutWeb(tabBlindBoxUrl)
                                return
                            }
                        }
                    }
                    // The prize tab also restores the previous selection and then opens the reward
                    // page, so its fragment is never shown.
                    if (it.text == tabPrice) {
                        mTabLayout.selectTab(mTabLayout.getTabAt(currentIndex))
                        FlutterMainActivity.startWeb(this@SaveMoneyMainActivity, "瓜分奖池", Api.H5.reward)
                    } else {
                        it.isCurrent = true
                        showFragmentByIndex(currentFragmentIndex)
                    }
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView as? EMTabItemView)?.isCurrent = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // New devices start on the charge tab. Selecting it goes through the listener, which shows
        // its fragment.
        if (SP.isNewDevice) {
            gotoIndex(tabCharge)
        } else {
            showFragmentByIndex(0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipped while PayUtils.isPaying() is true, so a resume during a payment flow posts no
        // "<class name>_onResume" event.
        if (!PayUtils.isPaying()) {
            LogUtils.d("jdoe", javaClass.simpleName + "_onResume")
            EventBus.getDefault().post(EventEntity(javaClass.simpleName + "_onResume"))
        }
    }

    /**
     * Hides every added, visible fragment, adds the target on first use and then shows it.
     * Repeating the current index does nothing, so tab callbacks can call it freely.
     */
    private fun showFragmentByIndex(index: Int) {
        // 切换前台
        if (currentIndex == index) {
            return
        }
        val fragment = fragmentList[index]
        val ft = supportFragmentManager.beginTransaction()
        fragmentList.forEach {
            if (it.isAdded && !it.isHidden) {
                ft.hide(it)
            }
        }
        if (!fragment.isAdded) {
            ft.add(com.draroria.earnmore.R.id.fl_save_money_content, fragment)
        }
        ft.show(fragment)
        // The transaction is applied synchronously, so isAdded is already true on the next call.
        // It also does not throw when a switch arrives from an event after the state has been
        // saved.
        ft.commitNowAllowingStateLoss()
        // SMMineFragment and HomeFragment reload their data on every switch to them, not only the
        // first.
        if (fragment is SMMineFragment) {
            fragment.initData()
        }
        if (fragment is HomeFragment) {
            fragment.initData()
        }
        currentIndex = index
    }

    /**
     * Matches by tab text, which for the blind-box tab may have been replaced by modifyMagicTab;
     * an unknown name does nothing. Passing true to selectTab also moves the indicator.
     */
    fun gotoIndex(tabName: String) { // 通过tab的名字字段切换
        val tabListSource = tabList
        val tab = tabListSource.firstOrNull() { it.text == tabName }
        val tabIndex = tabListSource.indexOfFirst{ it.text == tabName }
        if (tab != null && tabIndex >= 0) {
            mTabLayout.selectTab(mTabLayout.getTabAt(tabIndex), true)
        }
    }

    /**
     * Unlike gotoIndex, this scans the TabLayout's own tabs. The first tab whose text equals title
     * is selected, and no match leaves the selection as it is.
     */
    private fun showFragmentByTitle(title: String) {
        val tabCount = mTabLayout.tabCount
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                val tabView = mTabLayout.getTabAt(i)?.customView as? EMTabItemView
                if (tabView?.text == title) {
                    mTabLayout.selectTab(mTabLayout.getTabAt(i))
                    break
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        smTimer?.cancel()
        smTimer = null
        EventBus.getDefault().unregister(this)
    }
    /**
     * Runs on the main thread, so events posted from any thread still have their tab and fragment
     * changes applied on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: EventEntity) {
        when (event.event) {
            "FRAGMENT_BY_TITLE" -> {
                // A null value ends handling, and "提现" is redirected to the mine tab.
                val title = event.value as String? ?: return
                showFragmentByTitle(if (title == "提现") tabMine else title)
            }
            "LOGIN" -> {
                (fragmentList.filterIsInstance<SMMineFragment>().firstOrNull())?.initData()
            }
            "FRAGMENT_BY_INDEX" -> {
                // The index is a TabLayout position, which shifts when tabs were left out by the
                // switches in setupTabLayout.
                val index = event.value as Int? ?: return
                mTabLayout.selectTab(mTabLayout.getTabAt(index))
            }

            "COUPON_SELECT" -> {
                // The charge tab is selected before the coupon is passed on. The first two list
                // elements go to outsideSelectCoupon, and each is null when the list is shorter.
                gotoIndex(tabCharge)
                // value必须是优惠券列表
                event.value as ArrayList<*>
                val fragment = (fragmentList.filterIsInstance<SMMobileChargeFragment>().firstOrNull())
                fragment?.outsideSelectCoupon(
                    (event.value as List<Any>)?.getOrNull(0), (event.value as List<Any>)?.getOrNull(1)
                )
            }

            "APP_RELAUNCH" -> {
                (fragmentList.filterIsInstance<SaveMoneyFragment>().firstOrNull())?.startCashbackHandlerCheck()
            }
        }
    }

    /**
     * Each removal takes out a tab, its fragment and its event name together, so the indexes stay
     * aligned. It runs before the tabs are attached to the TabLayout, so only the lists need
     * changing.
     */
    private fun storeToRemovePage() {
        // 当前渠道号与指定渠道比较
        if ("zdd13" in arrayOf("zdd4", "zdd5", "zdd6", "zdd8") && SP.storeSwitch) {
            // video
            val videoTabIndex = tabList.indexOfFirst { it.text == tabMakeMoney }
            tabList.removeAt(videoTabIndex)
            val videoFragment: Fragment? = fragmentList.firstOrNull { it is QuestionFragment || it is HomeFragment }
            if (videoFragment != null) {
                fragmentList.remove(videoFragment)
            }
            mUMEventList.remove("zhuanqian_tab_open")
            // 充话费
            val chargeTab = tabList.firstOrNull { it.text == tabCharge }
            tabList.remove(chargeTab)
            val chargeFragment: Fragment? = fragmentList.firstOrNull { it is SMMobileChargeFragment }
            if (chargeFragment != null) {
                fragmentList.remove(chargeFragment)
            }
            mUMEventList.remove("live_tab")
            // 盲盒
            val moligouTabIndex = tabList.indexOfFirst {
                it.text == tabBlindBox
            }
            tabList.removeAt(moligouTabIndex)

            fragmentList.remove(emptyFragmentBlindBox)
            mUMEventList.remove("moligou_tab_open")
            // 瓜分
            val empty = emptyFragmentPrice ?: return
            val index = tabList.indexOfFirst {
                it.text == tabPrice
            }
            tabList.removeAt(index)
            fragmentList.remove(empty)
            mUMEventList.remove("jiangchi_click")
        }
    }

    /**
     * Server config for the blind-box tab. The tab listener reads skipType from the last
     * configVOList item of its last entry.
     */
    private var blindBoxModifyInfo: List<SMHomeIconEntity>? = null
    /**
     * Address opened by the blind-box tab. It is chosen at construction by opt on Api.isDebug and
     * replaced by any non-empty skipUrl from the server.
     */
    private var tabBlindBoxUrl = opt(
        Api.isDebug,
        "https://test-h5.example/caishenka/xingda/#/pages/magic/index?channelCode=LJSH_TAB",
        "https://h5.example/caishenka/xingda/#/pages/magic/index?channelCode=LJSH_TAB"
    )
    /**
     * Posts type 2 to the page-config endpoint on the IO dispatcher and always produces a
     * BaseEntity. The code is -1 when offline, on a non-200 status (with the response message) or
     * on any exception; otherwise the entity is the parsed body.
     */
    private fun modifyMagicTab() {
        launch {
            val data = withContext(Dispatchers.IO) {
                val formBody = mapOf("type" to 2)
                val data = if (!NetworkUtils.isConnected()) {
                    BaseEntity<List<SMHomeIconEntity>?>(-1, null, "当前网络不可用", false)
                } else {
                    val request = ApiNet.instance.createRequest("/cps/homepage/getPageConfigList", formBody, "post")
                    val call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val response = call.execute()
                        if (response.code == 200) {
                            val result = response.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, result)
                            GsonUtils.fromJson(
                                result,
                                GsonUtils.getType(BaseEntity::class.java, GsonUtils.getListType(SMHomeIconEntity::class.java))
                            )
                        } else {
                            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
                        }
                    } catch (e: Exception) {
                        BaseEntity(-1, null, "网络请求错误", false)
                    }
                }
                data
            }
            // Only a code of 0 with non-empty data changes anything; every failure leaves the
            // default tab as it is.
            if (data.code != 0 || data.data.isNullOrEmpty()) {
                return@launch
            }
            blindBoxModifyInfo = data.data
            val tab = tabList.firstOrNull {
                it.text == tabBlindBox
            }
            // As in the tab listener, only the last item of the last entry is used. For example,
            // with entries [A, B] and B.configVOList [x, y], item y supplies the title, icon and
            // link.
            val icon = data.data?.lastOrNull()?.configVOList?.lastOrNull()
            if (tab == null || icon == null) {
                return@launch
            }
            // A blank title keeps the current text. An image URL replaces both the selected and
            // the unselected icon and is loaded straight into the icon view.
            icon.title?.takeIf { it.isNotEmpty() }?.let { tab.text = it }
            icon.imageUrl?.let {
                tab.isModify = true
                tab.iconUrl = it
                tab.selectIconUrl = it
                tab.ivIcon.loadNetworkImage(it)
            }
            // tabBlindBox is updated under the same non-empty condition as the tab text, so the
            // listener's comparison still finds the renamed tab.
            val title = icon.title
            if (!title.isNullOrEmpty()) {
                tabBlindBox = title
            }
            val skipUrl = icon.skipUrl
            if (!skipUrl.isNullOrEmpty()) {
                tabBlindBoxUrl = skipUrl
            }
        }
    }

    /**
     * Created only when rebateSwitch is on; onDestroy cancels it and clears the reference.
     */
    private var smTimer: Timer? = null
}
