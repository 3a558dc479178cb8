/*
 * Hosts the app's four bottom tabs. Remote switches in Api.SP pick which fragments fill the tabs,
 * and they are swapped inside one container by hiding and showing them. onCreate builds
 * fragmentList and mTitles in the same order and routes TabUtils tab selections to showFragment.
 * It then starts coroutines that load lottery info, bind a push token and fill mTabUtils.tagItems
 * with badge tags, which the tag handlers use up as tabs are opened. EventBus events from
 * fragments reload tags or switch tabs. An app foreground/background listener and a countdown
 * timer, whose length comes from the day task list, run until onDestroy unregisters them.
 */
package com.draroria.earnmore

import android.app.Activity
import com.draroria.earnmore.base.BaseActivity
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.EventEntity
import com.draroria.earnmore.entity.LotteryInfoEntity
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.otherViews.TabItemView
import com.draroria.earnmore.tab.HomeFragment
import com.draroria.earnmore.tab.LiveAndTubeFragment
import com.draroria.earnmore.tab.LiveFragment
import com.draroria.earnmore.tab.QuestionFragment
import com.draroria.earnmore.tab.SignFragment
import com.draroria.earnmore.tab.TaskFragmentNew
import com.draroria.earnmore.tab.TubeFragment
import com.draroria.earnmore.tab.WithdrawFragment
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.TabUtils
import com.draroria.earnmore.utils.addUserBehavior
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.loadNetworkImage2
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.Api
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsScene
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {


    /**
     * Created first in onCreate; tab selection, badge tags and lottery progress all go through
     * this instance.
     */
    internal lateinit var mTabUtils: TabUtils
    /**
     * Position i is the fragment for tab my_tab_i, and showFragment indexes it directly, so it
     * must hold exactly four entries in tab order.
     */
    internal var fragmentList = listOf<Fragment>()

    /**
     * 倒计时集合
     */
    internal lateinit var countDownListenerList: ArrayList<CountDownTimerListener>
    /**
     * Only one timer lives at a time: addCounterDownTimer cancels the previous one before starting
     * a new one.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Reset to false each time addCounterDownTimer starts a new timer.
     */
    var isCountFinish = false
    /**
     * Millisecond time of the last move to background; 0 means the app has not gone to background
     * since this activity registered its listener.
     */
    private var lastTime: Long = 0
    /**
     * Default titles for the layout without video tabs: home, task, check-in, withdraw. Titles are
     * also matched by text later ("短剧", "直播", "提现").
     */
    private var mTitles = listOf("首页", "任务", "打卡", "提现")

    /**
     * 快手内容联盟SDK管理类
     */
    private var mContentPage: KsContentPage? = null

    /**
     * Lets add/remove create or skip the lateinit list; reading countDownListenerList before the
     * first add would throw.
     */
    fun listenerIsInit(): Boolean = ::countDownListenerList.isInitialized

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handlerIntent(intent)
    }


    /**
     * Intents without extras are ignored; otherwise the two-argument suspend handlerIntent runs in
     * this activity's coroutine scope.
     */
    private fun handlerIntent(intent: Intent?) {
        intent?.extras ?: return

        launch {
            // Calls the overload taking the activity, not this method again.
            handlerIntent(intent, this@MainActivity)
        }
    }

    override fun onCreate() {
        mTabUtils = TabUtils()
        handlerIntent(intent)
        //内容联盟
        if (Api.SP.ksContentSwitch) {
            // Loaded only when ksContentSwitch is on; otherwise it stays null, and HomeFragment
            // and showFragment both treat null as no content page.
            mContentPage = KsAdSDK.getLoadManager()
                ?.loadContentPage(KsScene.Builder(9170000711L).build())
        }

        //状态栏透明
        BarUtils.transparentStatusBar(this)
        if (Api.SP.videoSwitch) {
            // Video layout: tab 0 is Question or Home and tab 1 is Live or Tube, each chosen by a
            // switch, then Task and Withdraw.
            fragmentList = listOf(
                Api.SP.subjectSwitch.opt(
                    QuestionFragment(),
                    HomeFragment().apply { mKsContentPage = mContentPage }
                ),
                Api.SP.webCastSwitch.opt(
                    LiveFragment(),
                    TubeFragment()
                ),
                TaskFragmentNew(),
                WithdrawFragment()
            )
            // Uses the same webCastSwitch choice as tab 1, so the title "直播" always sits with
            // LiveFragment and "短剧" with TubeFragment.
            mTitles = listOf(
                "首页", Api.SP.webCastSwitch.opt("直播", "短剧"), "任务", "提现"
            )
        } else {
            // Non-video layout: index 1 is the task tab and index 2 the check-in (SignFragment)
            // tab. Both branches yield four titles, matching the four tab views below.
            fragmentList = listOf(
                Api.SP.subjectSwitch.opt(
                    QuestionFragment(),
                    HomeFragment().apply { mKsContentPage = mContentPage }
                ),
                TaskFragmentNew(),
                SignFragment(),
                WithdrawFragment()
            )
        }

        //初始化底部菜单标题
        mTitles.forEachIndexed { index, s ->
            listOf(
                findViewById<TabItemView>(R.id.my_tab_0),
                findViewById(R.id.my_tab_1),
                findViewById(R.id.my_tab_2),
                findViewById(R.id.my_tab_3)
            )[index].title = s
        }

        //设置数据源
        mTabUtils.setupDataSource(
            listOf(
                findViewById(R.id.my_tab_0),
                findViewById(R.id.my_tab_1),
                findViewById(R.id.my_tab_2),
                findViewById(R.id.my_tab_3)
            )
        )

        //注册tab被选中回调
        mTabUtils.addCallback { index ->
            showFragment(index)

            // Selecting any tab except index 2 sets TaskFragmentNew.isSwitchIn and clears
            // numberOfAwardsAvailable.
            if (index != 2) {
                TaskFragmentNew.isSwitchIn = true
                TaskFragmentNew.numberOfAwardsAvailable = 0
            }

        }

        // Opens tab 0 at startup, which also sends the "home_open" event.
        showFragment(0)

        //预加载热启动插屏和半插屏
        TDADUtils.loadHotIntersAd()
        TDADUtils.loadHalfIntersAd()

        // Only when tab 1 is the short-video tab can simplifySwitchB hide it.
        if (mTitles.lastOrNull { it == "短剧" } != null) {
            findViewById<View>(R.id.my_tab_1).visibility =
                if (Api.SP.simplifySwitchB) View.GONE else View.VISIBLE
        }

        // f_center and rl_center share one rule: visible only when switchLottery is on and
        // simplifySwitchB is off.
        findViewById<View>(R.id.f_center).visibility =
            when (Api.SP.switchLottery && !Api.SP.simplifySwitchB) {
                true -> View.VISIBLE
                false -> View.GONE
            }

        //抽奖
        findViewById<View>(R.id.rl_center).visibility =
            when (Api.SP.switchLottery && !Api.SP.simplifySwitchB) {
                true -> View.VISIBLE
                false -> View.GONE
            }


        //点击中间
        ClickUtils.applySingleDebouncing(findViewById<View>(R.id.rl_center)) {
            // Debounced, so a quick double tap sends one event and opens the reward web page once.
            InitUtils.sendEvent("jiangchi_click")
            FlutterMainActivity.startWeb(this@MainActivity, "瓜分奖池", Api.H5.reward)
        }

        //抽奖图片
        findViewById<ImageView>(R.id.iv_center_img).loadNetworkImage(Api.Image.home_tab_center_img_new)
        // Shows the default image first, then swaps in the prize image once lottery info returns
        // from the IO thread. The label falls back to "瓜分大奖" when data or rewardIntro is null.
        launch {
            val lotteryInfo =
                withContext(Dispatchers.IO) {
                    fetchLotteryInfo()
                }
            findViewById<ImageView>(R.id.iv_center_img).loadNetworkImage2(lotteryInfo.data?.prizeImageUrl)

            findViewById<TextView>(R.id.tv_lottery).text =
                lotteryInfo.data?.rewardIntro ?: "瓜分大奖"

        }

        // The progress bar and the same tv_lottery label are handed to TabUtils, which setProgress
        // later updates.
        mTabUtils.addProgressAndCountView(
            findViewById(R.id.progress_bar),
            findViewById(R.id.tv_lottery)
        )

        // Runs in order: fetch the push token on Main while filling map, bind the user only if the
        // token is non-empty, fetch lottery info again for the progress bar, then load tags.
        launch {
            val map = mutableMapOf<String, Any>()
            val token = withContext(Dispatchers.Main) {
                fetchPushToken(map)
            }

            if (!token.isNullOrEmpty()) {
                withContext(Dispatchers.Default) {
                    addFactoryBindUser(map)
                }
            }

            val lotteryInfo =
                withContext(Dispatchers.IO) {
                    fetchLotteryInfoAgain()
                }

            mTabUtils.setProgress(lotteryInfo.data)
            reloadTags()
        }

        mTabUtils.setWithdrawTag(findViewById(R.id.rl_withdraw_tag))

        //注册App前后台切换监听
        registerAppCallback()

        //倒计时
        addCounterDownTimer(1000)

        //注入订阅者
        EventBus.getDefault().register(this)

    }

    /**
     * Replaces tagItems with the server list, then drops whichever tab tag has no matching tab.
     * For example, server [TASK, LIVE_TAB, FOO] with no "直播" title becomes [TASK, FOO], and the
     * whitelist filter then leaves [TASK].
     */
    private suspend fun reloadTags() {
        val tagResEntity = withContext(Dispatchers.Default) { fetchWithdrawTabs() }
        mTabUtils.tagItems.clear()
        mTabUtils.tagItems.addAll(tagResEntity.data ?: emptyList())
        if (mTitles.lastOrNull { it == "直播" } != null) {
            mTabUtils.tagItems.firstOrNull { it.tabType == "SKETCH_TAB" }.run {
                // `this ?: return@run` skips removal when no tag of that type exists; only the
                // first match is removed.
                mTabUtils.tagItems.remove(this ?: return@run)
            }
        } else {
            mTabUtils.tagItems.firstOrNull { it.tabType == "LIVE_TAB" }.run {
                mTabUtils.tagItems.remove(this ?: return@run)
            }
        }
        mTabUtils.tagItems.removeAll {
            it.tabType !in listOf(
                "CAN",
                "CASH_SIGN",
                "TASK",
                "EGG",
                "TOMORROW",
                "LIVE_TAB",
                "SKETCH_TAB"
            )
        }

        // The badge is refreshed here only when tags remain, while the per-tab handlers refresh it
        // every time.
        if (mTabUtils.tagItems.isNotEmpty()) {
            mTabUtils.showWithdrawTag()
        }
    }


    /**
     * index must be 0..3: it indexes both the event-name arrays and fragmentList, so any other
     * value throws.
     */
    private fun showFragment(index: Int) {

        if (Api.SP.videoSwitch) {
            InitUtils.sendEvent(
                arrayOf(
                    "home_open",
                    Api.SP.webCastSwitch.opt("zhibo_tab_click", "short_video_click"),
                    "task_click",
                    "tixian_click"
                )[index]
            )
        } else {
            InitUtils.sendEvent(
                arrayOf(
                    "home_open",
                    "renwu_click",
                    "daka_click",
                    "tixian_click"
                )[index]
            )
        }

        //开启一次事务
        val transaction = supportFragmentManager.beginTransaction()

        //隐藏所有fragment
        for (index in fragmentList.indices) {
            // Every added fragment is hidden in the same transaction, so only the chosen one is
            // visible after commit.
            val fragment: Fragment = fragmentList[index]
            if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        val fragment = fragmentList[index]
        // A fragment is added to fl_content on its first selection only; later selections just
        // show it again.
        if (!fragment.isAdded) {
            transaction.add(R.id.fl_content, fragment)
        }

        if (fragment is SignFragment) {
            fragment.initData()
        }
        if (fragment is TaskFragmentNew) {
            fragment.initData()
            // Opening the task tab may use up a TASK badge tag at the head of tagItems.
            handlerTaskTag()
        }

        val withdrawFragment = fragment is WithdrawFragment
        if (withdrawFragment) {
            mTabUtils.refreshTags()
            // Tags are refreshed before the withdraw handler reads the head tag, and
            // initData(true) then runs with tabItemEntity already set.
            handlerWithdrawTag()
            (fragment as WithdrawFragment).initData(true)

        }
        if (fragment is HomeFragment) {
            fragment.initData()
            mTabUtils.refreshTags()
            addUserBehavior(7)
            //是否显示内容联盟
            if (mContentPage != null) {
                // If onPageLeaveIntercept returns false, the fragment is shown in this
                // transaction; otherwise showing is left to the callback passed to it.
                if (!mContentPage!!.onPageLeaveIntercept {
                        transaction.show(fragment)
                    }) {
                    transaction.show(fragment)
                }
            } else {
                transaction.show(fragment)
            }
        } else {
            transaction.show(fragment)
        }

        val shortFragment = fragment is TubeFragment
        if (shortFragment) {
            handlerShortTag()
        }

        if (fragment is LiveFragment) {
            handlerLiveTag()
        }
        transaction.commit()
        // Tube and LiveAndTube fragments get light status-bar mode (true); every other tab gets
        // false.
        if (!shortFragment && fragment !is LiveAndTubeFragment) {
            BarUtils.setStatusBarLightMode(this, false)
        } else {
            BarUtils.setStatusBarLightMode(this, true)
        }
        // Extra half interstitials: on the withdraw tab when moreAdSwitch is on, and on the
        // short-video tab when shortHalfSwitch is on. Position ids come from MyUser.adConfig and
        // may be null.
        if (Api.SP.moreAdSwitch && withdrawFragment) {
            val withdrawPositionId = MyUser.adConfig?.scene?.withdrawhalf
            TDADUtils.openHalfIntersAd(withdrawPositionId) { }
        }
        if (Api.SP.shortHalfSwitch && shortFragment) {
            val shortPositionId = MyUser.adConfig?.scene?.shorthalf
            TDADUtils.openHalfIntersAd(shortPositionId) { }
        }
    }


    /**
     * Only the head of tagItems is checked. For example, [TASK, CAN] becomes [CAN] on opening the
     * task tab, while [CAN, TASK] is left unchanged.
     */
    private fun handlerTaskTag() {
        if (mTabUtils.tagItems.isNotEmpty()) {
            val tagItemEntity = mTabUtils.tagItems.firstOrNull()
            if (tagItemEntity?.tabType == "TASK") {
                mTabUtils.tagItems.removeFirst()
                InitUtils.sendEvent("label_renwu_tab_click")
            }
        }
        mTabUtils.showWithdrawTag()
    }

    /**
     * Same head-only rule for the short-video tab and SKETCH_TAB.
     */
    private fun handlerShortTag() {
        if (mTabUtils.tagItems.isNotEmpty()) {
            val tagItemEntity = mTabUtils.tagItems.firstOrNull()
            if (tagItemEntity?.tabType == "SKETCH_TAB") {
                mTabUtils.tagItems.removeFirst()
                InitUtils.sendEvent("label_short_tab_click")
            }
        }
        mTabUtils.showWithdrawTag()
    }

    /**
     * Same head-only rule for the live tab and LIVE_TAB, sending the same event name as the
     * short-video handler.
     */
    private fun handlerLiveTag() {
        if (mTabUtils.tagItems.isNotEmpty()) {
            val tagItemEntity = mTabUtils.tagItems.firstOrNull()
            if (tagItemEntity?.tabType == "LIVE_TAB") {
                mTabUtils.tagItems.removeFirst()
                InitUtils.sendEvent("label_short_tab_click")
            }
        }
        mTabUtils.showWithdrawTag()
    }


    /**
     * Public so other code can re-run it; returns at once when no WithdrawFragment is in
     * fragmentList. tabItemEntity is cleared first, so a head tag of any other type leaves it
     * null.
     */
    fun handlerWithdrawTag() {
        val withdrawFragment = fragmentList.firstOrNull { it is WithdrawFragment } as? WithdrawFragment ?: return
        withdrawFragment.tabItemEntity = null

        if (mTabUtils.tagItems.isNotEmpty()) {
            val tagItemEntity = mTabUtils.tagItems.firstOrNull()
            if (tagItemEntity?.tabType == "CAN" || tagItemEntity?.tabType == "TOMORROW") {
                // A CAN tag is kept in the list and stays visible; a TOMORROW tag is removed. For
                // example, [TOMORROW, TASK] sets tabItemEntity to TOMORROW and leaves [TASK].
                if (mTabUtils.tagItems.firstOrNull()?.tabType == "CAN") {
                    withdrawFragment.tabItemEntity = mTabUtils.tagItems.firstOrNull()
                } else {
                    withdrawFragment.tabItemEntity = mTabUtils.tagItems.removeFirst()
                }

                when (withdrawFragment.tabItemEntity?.tabType) {
                    "CAN" -> {
                        InitUtils.sendEvent("label_tx_tab_click")
                    }
                    "TOMORROW" -> {
                        InitUtils.sendEvent("label_mrkt_tab_click")
                    }
                    else -> {
                    }
                }

            }
        }

        mTabUtils.showWithdrawTag()

    }


    private fun registerAppCallback() {
        // The listener object is saved in appStatusListener so onDestroy can unregister the same
        // instance.
        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity) {
                LogUtils.e("myApp--onForeground--$lastTime-${System.currentTimeMillis()}")
                // The first foreground after registration is skipped because lastTime is still 0.
                // For example, background at 100000 and foreground at 140000 gives 40000 > 30000,
                // so the hot-start interstitial opens and QUESTION_HOME_ADD_RED is posted.
                if (lastTime != 0L) {
                    if (System.currentTimeMillis() - lastTime > 30 * 1000) {
                        //1.热启动(退到后台超过30秒)，弹插屏
                        InitUtils.sendEvent("hot_inters_open_request")
                        TDADUtils.openHotIntersAd(null) { }
                        EventBus.getDefault().post(EventEntity("QUESTION_HOME_ADD_RED"))
                    }
                }

                //2.签到检查
                if (lastTime != 0L) {
                    (fragmentList.firstOrNull { it is HomeFragment } as? HomeFragment)?.let {
                        // The sign check runs only after a real background/foreground cycle and
                        // only while HomeFragment is not hidden.
                        if (!it.isHidden) {
                            it.gotoSignCheck(false)
                        }
                    }

                }
            }

            override fun onBackground(activity: Activity) {
                lastTime = System.currentTimeMillis()
                LogUtils.e("myApp--onBackground-$lastTime")
            }
        }.also { appStatusListener = it })
    }

    private var appStatusListener: Utils.OnAppStatusChangedListener? = null

    /**
     * Time of the last back press that showed the exit toast.
     */
    private var lastLaunchTime = 0.toLong()

    /**
     * 拦截按键
     */
    override fun onBackPressed() {
        // Needs two presses within 2000 ms. A press at 10000 shows the toast; a press at 11500
        // (1500 ms later) reports the process kill to analytics and then exits.
        if (System.currentTimeMillis() - lastLaunchTime > 2000) {
            lastLaunchTime = System.currentTimeMillis()
            showToast("2秒内再次点击，退出程序")
            return
        }
        MobclickAgent.onKillProcess(this);
        super.onBackPressed()
    }


    /**
     * Timer length comes from the first day task with a redEnvelopeTime. A time 5000 ms ahead
     * gives 5000, a past time gives 0, and no such task or a non-zero response code gives 1000.
     */
    fun addCounterDownTimer(countDownInterval: Long) {

        launch {
            val task = withContext(Dispatchers.Default) {
                fetchDayList()
            }

            val red = if (task.code == 0) {
                task.data
            } else null

            val redEnvelopeTime =
                red?.dayTaskList?.firstOrNull { it?.redEnvelopeTime != null }?.redEnvelopeTime?.toLong()

            val endTime =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val time = when (redEnvelopeTime != null) {
                true -> {
                    when (redEnvelopeTime - System.currentTimeMillis() >= 0) {
                        true -> redEnvelopeTime - System.currentTimeMillis()
                        false -> 0L
                    }
                }
                false -> 1000L
            }/* 倒计时总时间 */
            isCountFinish = false

            // The old timer is cancelled before the new one is assigned, so repeated calls never
            // leave two timers ticking.
            countDownTimer?.cancel()
            countDownTimer = null

            countDownTimer = CounterTimer(this@MainActivity, time, countDownInterval).start()
        }

    }

    /**
     * 设置倒计时间到时间的监听
     */
    fun addCounterDownListener(countDownTimerListener: CountDownTimerListener) {
        // Creates the list on first registration.
        if (!listenerIsInit()) {
            countDownListenerList = ArrayList()
        }
        countDownListenerList.add(countDownTimerListener)
    }

    /**
     * 移除倒计时间到时间的监听
     * @param countDownTimerListener 倒计时事件到时监听
     */
    fun removeCounterDownListener(countDownTimerListener: CountDownTimerListener) {
        // Removing before any add is a no-op instead of a lateinit exception.
        if (listenerIsInit()) {
            countDownListenerList.remove(countDownTimerListener)
        }
    }

    /**
     * Undoes what onCreate registered: the timer, the app status listener and the EventBus
     * subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        appStatusListener?.let { AppUtils.unregisterAppStatusChangedListener(it) }
        appStatusListener = null
        EventBus.getDefault().unregister(this)
    }


    /**
     * 接收fragment传值
     * @param event 消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: EventEntity) {
        // Runs on the main thread. FRAGMENT_BY_INDEX and FRAGMENT_BY_TITLE use hard casts, so a
        // value of another non-null type throws, whereas LOTTERY_PROGRESS uses as? and turns a
        // wrong type into null.
        when (event.event) {

            "TAB_RELOAD_TAGS" -> launch {
                // Tags are reloaded first so handlerWithdrawTag reads the fresh head tag.
                reloadTags()
                handlerWithdrawTag()
            }

            "LOTTERY_PROGRESS" -> mTabUtils.setProgress(event.value as? LotteryInfoEntity)

            "FRAGMENT_BY_INDEX" -> (event.value as Int?)?.let { mTabUtils.showIndex(it) }

            "FRAGMENT_BY_TITLE" -> (event.value as String?)?.let { mTabUtils.showFragmentByTitle(it) }

            "HOME_SIGN" -> fragmentList.filterIsInstance<HomeFragment>().firstOrNull()?.gotoSignCheck(false)

            "GO_TO_WITHDRAW" -> mTabUtils.showFragmentByTitle("提现")

            "TAB_REFRESH_TAGS" -> {
                mTabUtils.refreshTags()
            }

            else -> {}
        }
    }

    /**
     * Layout must contain my_tab_0..3, fl_content and the lottery views looked up in onCreate.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }
}
