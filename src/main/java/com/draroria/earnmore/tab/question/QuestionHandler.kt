/*
 * Runs the home question tab: once a rewarded video ad has loaded, it runs either a new-device
 * reward flow or a sign-in check. Both paths can end in gotoSetRedQuestion, which checks the
 * version and posts a home event. A 100 ms timer watches the red-bag and diamond titles and
 * refetches the top balance tags when either changes. A 1-second timer drives the box countdown,
 * and a barrage view is filled from the server. All work runs in one MainScope, where network
 * calls hop to IO or Default and results update views on main. The fragment must forward onResume,
 * onPause and onDestroy, and onDestroy cancels the scope.
 */
package com.draroria.earnmore.tab.question

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.BarrageItemEntity
import com.draroria.earnmore.entity.BoxRewardEntity
import com.draroria.earnmore.entity.EventEntity
import com.draroria.earnmore.entity.GuidThresholdEntity
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.Sign7ListEntity
import com.draroria.earnmore.entity.TopTabEntity
import com.draroria.earnmore.tab.QuestionFragment
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.AnimaUtils
import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.RewardAlertUtils
import com.draroria.earnmore.utils.RoundHandler
import com.draroria.earnmore.utils.TimerHandler
import com.brararel.kwnet.Api
import com.brararel.kwnet.Api.SP
import com.draroria.earnmore.utils.checkVersion
import com.draroria.earnmore.utils.launchWithdrawAction
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.lotteryCodeAlert
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.signAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope, so every bare launch here belongs to mainScope and is cancelled
 * together in onDestroy.
 */
class QuestionHandler(val fragment: QuestionFragment): CoroutineScope {
    private var homeInfo: HomeInfoEntity? = null
    /**
     * Elapsed box time in milliseconds. It is reset to 0 after a box is opened and set from the
     * server countdown in refreshBox.
     */
    var boxTime = 0
    /**
     * Ticks once per second into boxPool. It is started only through startBoxTimer, which needs
     * boxReward to be loaded.
     */
    private val boxTimer = TimerHandler(1000,true) { boxPool() }
    /**
     * This list object is handed to the barrage view in setupBarrageView, so items appended later
     * in requestForBarrageList reach the view without calling setData again.
     */
    private val barrageList = mutableListOf<BarrageItemEntity>()

    /**
     * Stays null until startCheckLaunchAlert runs, which is why onResume, onPause and onDestroy
     * use safe calls on it.
     */
    private var topTagListenerTimerHandler: TimerHandler? = null
    private val topTabEntityList: MutableList<TopTabEntity> = mutableListOf()
    private var redObj: TopTabEntity? = null
    private var diamondObj: TopTabEntity? = null
    /**
     * Titles seen on the previous topTag pass; a fetch happens only when at least one of them
     * differs.
     */
    private var lastBalanceRed: String? = null
    private var lastBalanceDiamond: String? = null

    fun startCheckLaunchAlert() {
        // Nothing runs when the ad fails to load (false): neither the new-device flow nor the sign
        // check, and so no gotoSetRedQuestion either.
        TDADUtils.loadRewardVideoAd {
            // 激励视频加载结果
            if (it) {
                if(SP.isNewDevice) {
                    // 新设备提示
                    gotoNewDeviceAlertCheck()
                } else {
                    // 检测签到
                    gotoSignCheck()
                }
            }
        }
        // 启动标签监听
        topTagListenerTimerHandler = TimerHandler(100, true) { topTag() }
        // Started here and restarted in onResume after onPause has stopped it.
        topTagListenerTimerHandler?.start()

        // 初始化弹幕
        setupBarrageView()
        // 请求到弹幕列表
        requestForBarrageList()
        // 刷新
        refreshBox()
    }
    // 加载首页数据
    fun initData() {
        // The fetch runs on Default and the result is applied on main. A missing signState counts
        // as unsigned, so the sign button shows.
        launch {
            val result = withContext(Dispatchers.Default) { fetchHomeInfo() }
            homeInfo = result.data as? HomeInfoEntity
            homeInfo?.apply { SP.signState = signState ?: false }
            refreshRedAndDiamondView()
            fragment.mSignButton.visibility = if(SP.signState) View.INVISIBLE else View.VISIBLE
        }
    }

    /// 顶部标签
    private fun topTag() {
        launch {
            // The titles are cached before the request is made. A failed request is therefore not
            // retried until a title changes again, for example after refreshRedAndDiamondView
            // writes new balances.
            if (lastBalanceRed == fragment.mRedBagView.title && lastBalanceDiamond == fragment.mDiamondView.title) return@launch
            lastBalanceRed = fragment.mRedBagView.title
            lastBalanceDiamond = fragment.mDiamondView.title
            // 申请数据
            val requestResult = withContext(Dispatchers.IO) { fetchTopTab() }
            // On a non-zero code the previous list, redObj and diamondObj are kept, but
            // refreshTopTabs still runs with them.
            if (requestResult.code == 0) {
                // 更新标签列表
                topTabEntityList.clear()
                // If data is not a list, the tag list ends up empty and both tags are hidden.
                topTabEntityList.addAll(requestResult.data as? MutableList<TopTabEntity> ?: listOf())
                // Takes the first RED entry that has an amount; if there is none, redObj is null
                // and the red tag is set to GONE.
                redObj = topTabEntityList.firstOrNull { it.tabType == "RED" && it.amount != null }
                diamondObj = topTabEntityList.firstOrNull { it.tabType == "DIAMOND" && it.amount != null }
            }
            refreshTopTabs()
        }
    }
    /// 更新顶部标签
    private fun refreshTopTabs() {
        // 红包
        run {
            // The old visibility is read before it is reassigned, so the show event fires only
            // when the tag goes from GONE to shown, not on every 100 ms refresh.
            val oldVis = fragment.rlRedTag.visibility
            if (oldVis == View.GONE && redObj != null) {
                InitUtils.sendEvent("home_Balancelabel_red_show")
            }
        }
        fragment.rlRedTag.visibility = if (redObj == null) View.GONE else View.VISIBLE
        // The listener is set again on every refresh. Both tags open the fragment titled "提现".
        fragment.rlRedTag.setOnClickListener {
            InitUtils.sendEvent("home_Balancelabel_red_click")
            BusHelper.showFragmentByTitle("提现")
        }
        redObj?.apply {
            // Inserts 元 only when tab does not already start with it. If price(amount) gives P,
            // tab "可提现" yields "P元可提现", while tab "元待领" yields "P元待领".
            val unit = if (tab != null && !tab!!.startsWith("元")) "元" else ""
            val balance = "${price(amount)}$unit${tab}"
            fragment.tvRedTag.text = balance
        }
        // 钻石
        run {
            val oldVis = fragment.rlDiamondTag.visibility
            if (oldVis == View.GONE && diamondObj != null) {
                InitUtils.sendEvent("home_Balancelabel_diamond_show")
            }
        }
        fragment.rlDiamondTag.visibility = if (diamondObj == null) View.GONE else View.VISIBLE
        fragment.rlDiamondTag.setOnClickListener {
            InitUtils.sendEvent("home_Balancelabel_diamond_click")
            BusHelper.showFragmentByTitle("提现")
        }
        diamondObj?.apply {
            val unit = if (tab != null && !tab!!.startsWith("元")) "元" else ""
            val balance = "${price(amount)}$unit${tab}"
            fragment.tvDiamondTag.text = balance
        }
    }
    // 新设备提示
    private fun gotoNewDeviceAlertCheck() {
        launch {
            // If the user cancels, the reward request and home refresh are skipped, but the
            // threshold check below still runs.
            val info = withContext(Dispatchers.Main) { showNewDeviceDialog(this@QuestionHandler) }
            if (info.type != TDADUtils.ResultType.Cancel) {
                // 请求奖励
                val result = withContext(Dispatchers.IO) { fetchNewUserToReceive(info) }
                if (result.code == 0) {
                    // A successful claim marks the user as signed even before the home info is
                    // refetched.
                    SP.signState = true
                    // The red-bag alert and the lottery code alert are shown only when the dialog
                    // returned ad info.
                    if (info.info != null) {
                        withContext(Dispatchers.Main) { showRedBagAlert(result, this@QuestionHandler) }
                        // 抽奖码弹窗
                        lotteryCodeAlert(false)
                    }
                }
                // 获取首页
                val homeResult = withContext(Dispatchers.Default) { fetchHomeInfoFirst() }
                homeInfo = homeResult.data as? HomeInfoEntity
                homeInfo?.apply { SP.signState = signState ?: false }
                // 刷新
                refreshRedAndDiamondView()
            }
            // 获取阈值
            val thresholdResult = withContext(Dispatchers.IO) { fetchGuidThreshold() }
            if (thresholdResult.code == 0) {
                // A missing ecpm or threshold falls back to 0.0. For example, with no ad info and
                // a threshold of 0.0, 0.0 >= 0.0 is true and the finger guide is shown. A failed
                // threshold request skips the guide entirely.
                val ecpm = info.info?.ecpm ?: 0.0
                val th = (thresholdResult.data as? GuidThresholdEntity)?.threshold ?: 0.0
                if (ecpm >= th) {
                    // 提现引导
                    RoundHandler.alertCoverCount += 1
                    AnimaUtils.showFinger(fragment.mRedBagView) {
                        InitUtils.sendEvent("home_finger_click")
                        BusHelper.showFragmentByTitle("提现")
                        RoundHandler.alertCoverCount -= 1
                    }
                    return@launch
                }
            }
            gotoSetRedQuestion()
        }
    }
    // 签到检测
    fun gotoSignCheck(checkSign: Boolean = true) {
        launch {
            launchWithdrawAction(fragment.requireContext())
            if (checkSign) {
                val checkResult = withContext(Dispatchers.IO) { fetchHomeInfoSecond() }
                SP.signState = (checkResult.data as? HomeInfoEntity)?.signState ?: false
            }
            fragment.mSignButton.visibility = if (SP.signState) View.INVISIBLE else View.VISIBLE
            if (SP.signState) {
                gotoSetRedQuestion()
                return@launch
            }
            val signResult = withContext(Dispatchers.Default) { fetchSign7List() }
            signResult.run {
                // Yields null on a non-zero code, which skips apply. Otherwise it always yields a
                // Pair of the first day with toReceiveState 0 (possibly null) and the sign scene,
                // so apply runs even when no day is left to claim.
                if (code != 0) null
                else (this.data as? Sign7ListEntity)?.signList?.firstOrNull { it.toReceiveState == 0 } to MyUser.adConfig?.scene?.sign
            }?.apply {
                // When simplifySwitchB is set, no sign action runs, but gotoSetRedQuestion still
                // follows.
                if (!SP.simplifySwitchB) {
                    signAction(first, second, fragment.getRedBagView(), fragment.getDiamondBagView(), showAlert = true)
                }
            }
            gotoSetRedQuestion()
        }
    }
    // 检查版本后通知首页添加红包
    private suspend fun gotoSetRedQuestion() {
        // The version check finishes before the event is posted, because checkVersion suspends
        // here.
        checkVersion()
        EventBus.getDefault().post(EventEntity("QUESTION_HOME_ADD_RED"))
    }
    /**
     * 打开宝箱弹窗
     * @param scene 广告场景
     */
    fun openBoxAlert(scene: String?, showAlert: Boolean = true) {
        // The callback resets boxTime to 0, keeps the old homeInfo when no new one is given,
        // refetches the box countdown and rewrites both balance titles.
        RewardAlertUtils.openAlert(
            fragment.requireContext(),
            showAlert.opt(RewardAlertUtils.AlertType.Box, RewardAlertUtils.AlertType.BoxNoAlert), this, scene, null, fragment.mDiamondView, {
            boxTime = 0
            this@QuestionHandler.homeInfo = it ?: this@QuestionHandler.homeInfo
            refreshBox()
            // 刷新红包钻石
            refreshRedAndDiamondView()
        })
    }
    // 提现
    fun gotoWithdrawReward() {
        launch {
            gotoWithdrawRewardFlow()
        }
    }
    // 刷新宝箱
    private fun refreshBox() {
        // A count of 20 or more hides the box button and pauses the timer; a failed request leaves
        // the box state unchanged.
        launch {
            val result = withContext(Dispatchers.Default) { fetchAroundBox() }
            if (result.code == 0) {
                boxReward = result.data as? BoxRewardEntity
                val count = boxReward?.count ?: 0
                if (count >= 20) { // 次数已达上限
                    fragment.mBoxButton.visibility = View.GONE
                    boxTimer.pause()
                } else {
                    val countdown = boxReward?.countdown ?: 0
                    // A negative countdown is clamped to 0, then truncated to whole seconds. For
                    // example, 45678 becomes 45000, which boxPool then shows as 01:14 after its
                    // next tick.
                    boxTime = (if (countdown < 0) 0 else countdown) / 1000 * 1000
                    startBoxTimer()
                }
            }
        }
    }
    // 宝箱计时器每秒回调
    private fun boxPool() {
        // Time counts up; once it passes 240000 it wraps to 0, and a value of 0 skips the display
        // update on that tick.
        boxTime += 1000
        if (boxTime > 240000) {
            boxTime = 0
        }
        if (boxTime > 0 && boxTime % 1000 == 0) {
            launch {
                // Shows the seconds left out of 120. For example, boxTime 46000 gives xhtime 46,
                // then time 74, then "01:14". Past 120 seconds it shows 00:00.
                val xhtime = boxTime / 1000
                if (xhtime <= 120) {
                    val time = 120 - xhtime
                    val minute = time / 60
                    val second = time % 60
                    fragment.mBoxButton.text = "%02d:%02d".format(minute, second)
                    fragment.mBoxButton.visibility = View.VISIBLE
                    // This second assignment decides the result: either simplify switch keeps the
                    // button invisible.
                    fragment.mBoxButton.visibility = if (SP.simplifySwitchA || SP.simplifySwitchB) View.INVISIBLE else View.VISIBLE
                } else {
                    fragment.mBoxButton.text = "00:00"
                    fragment.mBoxButton.visibility = View.VISIBLE
                    fragment.mBoxButton.visibility = if (SP.simplifySwitchA || SP.simplifySwitchB) View.INVISIBLE else View.VISIBLE
                }
                // 展示开宝箱引导
                if (boxTime == 120000) {
                    AnimaUtils.scaleAnimationView(fragment.mBoxButton) { }
                }
            }
        }
        // A negative boxTime only restores the button's visibility and leaves its text unchanged.
        if (boxTime < 0) {
            launch {
                fragment.mBoxButton.visibility = View.VISIBLE
                fragment.mBoxButton.visibility = if (SP.simplifySwitchA || SP.simplifySwitchB) View.INVISIBLE else View.VISIBLE
            }
        }
        launch {
            // The sign button is resynced every second, so changes to SP.signState made elsewhere
            // appear within a tick.
            fragment.mSignButton.visibility = if (SP.signState) View.INVISIBLE else View.VISIBLE
        }
    }
    /**
     * Set only by refreshBox. While it is null, startBoxTimer returns without starting anything,
     * so an onResume before the first fetch leaves the box timer idle.
     */
    private var boxReward: BoxRewardEntity? = null
    private fun startBoxTimer() {
        // Pausing first means a repeated call from onResume or refreshBox restarts the timer
        // cleanly rather than starting it twice.
        boxTimer.pause()
        boxReward?.apply {
            val count = boxReward?.count ?: 0
            if (count >= 20) {
                fragment.mBoxButton.visibility = View.GONE
            } else {
                fragment.mBoxButton.visibility = View.VISIBLE
                fragment.mBoxButton.visibility = if (SP.simplifySwitchA || SP.simplifySwitchB) View.INVISIBLE else View.VISIBLE
                boxTimer.start()
            }
        } ?: return
    }
    // 刷新红包和钻石余额
    private fun refreshRedAndDiamondView() {
        // Only the red title gets the 元 suffix. Changing either title makes the topTag poll
        // refetch the top tags on its next tick.
        fragment.mRedBagView.title = price(homeInfo?.redPacketBalance) + "元"
        fragment.mDiamondView.title = price(homeInfo?.diamondBalance)
    }

    // 点击弹幕
    private fun handlerClickBarrage() {
        // Unlike openBoxAlert, this does not touch boxTime; it replaces homeInfo only when the
        // callback gets a non-null value.
        RewardAlertUtils.openAlert(fragment.requireContext(),
            RewardAlertUtils.AlertType.Barrage,
            this,
            null, fragment.mRedBagView, fragment.mDiamondView, {
            if (it != null) homeInfo = it
            refreshRedAndDiamondView()
        })
    }
    // 请求滚动列表
    private fun requestForBarrageList() {
        launch {
            val result = withContext(Dispatchers.Default) { fetchBarrageList() }
            if (result.code == 0) {
                // Appends rather than replaces, so calling this again would repeat items. The view
                // is paused and started again so that it picks up the new items.
                barrageList.addAll(result.data as? MutableList<BarrageItemEntity> ?: listOf())
                fragment.mBarrageView.onPause()
                fragment.mBarrageView.start()
            }
        }
    }
    // 初始化弹幕
    private fun setupBarrageView() {
        val barrageView = fragment.mBarrageView
        // The builder inflates one row per item without a parent, because the barrage view handles
        // placing it.
        barrageView.setData(barrageList) { context, data, _ ->
            @SuppressLint("InflateParams")
            val view = LayoutInflater.from(context).inflate(R.layout.item_barrage, null)
            val item = data as BarrageItemEntity
            val imageView = view.findViewById<ImageView>(R.id.iv_head)
            // A blank head image falls back to the placeholder, but a known type then overwrites
            // the same ImageView with its icon.
            if (item.headImage != null && item.headImage!!.isNotEmpty()) {
                imageView.loadNetworkImage(item.headImage)
            } else {
                imageView.loadNetworkImage(Api.Image.withdrawHeadPlace)
            }
            when(item.type) {
                "RED_WITHDRAW" -> imageView.loadNetworkImage(Api.Image.icon1_red_bag)
                "DIAMOND_WITHDRAW" -> imageView.loadNetworkImage(Api.Image.icon1_diamond_big)
                "GOLD_WITHDRAW" -> imageView.loadNetworkImage(Api.Image.icon1_coin)
                else -> {}
            }
            view.findViewById<TextView>(R.id.tv_content).text = item.barrageContent

            view
        }
        barrageView.setOnClickListener {
            InitUtils.sendEvent("home_click_barrage")
            handlerClickBarrage()
        }
        barrageView.setDisplayLines(2)                                               // 动画行数（弹幕轨道）。
        barrageView.setMinIntervalTime(2000)                                             // 动画最小间隔时间。
        barrageView.setMaxIntervalTime(3500)                                             // 动画最大间隔时间。
        barrageView.setAnimationTime(6000)                                               // 动画时间。
        barrageView.start()                                                                            // 开始动画。
    }
    /**
     * Restarts the box timer (a no-op until boxReward exists), the barrage view and the tag poll.
     */
    fun onResume() {
        startBoxTimer()
        fragment.mBarrageView.onResume()
        topTagListenerTimerHandler?.start()
    }
    fun onPause() {
        fragment.mBarrageView.onPause()
        boxTimer.pause()
        topTagListenerTimerHandler?.stop()
    }
    /**
     * Stops both timers and cancels the scope. Launches made after this point do not run.
     */
    fun onDestroy() {
        fragment.mBarrageView.onDestroy()
        boxTimer.stop()
        topTagListenerTimerHandler?.stop()
        mainScope.cancel()
    }

    /**
     * All launches share one MainScope, so each launch in this class runs on the main
     * dispatcher and UI views can be touched directly.
     */
    private val mainScope = MainScope()
    /**
     * This is a getter, so mainScope is read each time a launch starts, after all properties have
     * been initialized.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext
}
