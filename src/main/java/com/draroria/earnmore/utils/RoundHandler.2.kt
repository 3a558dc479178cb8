/*
 * Runs one shared countdown for a round red-bag reward and keeps every registered page's progress,
 * balance and diamond views up to date. Each `setup` call adds a round view, a red-bag view, a
 * diamond view and their owning Fragment or Activity at the same index of four weak-reference
 * lists, and `getCurrentIndex` picks the visible entry. Each timer tick launches
 * `startCircleTimer`, which adds 100 ms, redraws the visible progress view and, once the round is
 * full, calls `requestForCircleReward`. A count below 3 claims an amount directly; a count of 3
 * goes through `circleAlertNow`, which runs the alert, the ad, the claim and the animations. The
 * claim paths end in `refreshData`, which zeroes the counter, redraws all views and restarts the
 * timer, while `isInReward` keeps claims from overlapping.
 */
package com.draroria.earnmore.utils

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.otherViews.RedBagView
import com.draroria.earnmore.otherViews.RoundRedBagView
import com.draroria.earnmore.tab.HomeFragment
import com.draroria.earnmore.tab.LiveFragment
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.Api
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * Used through the companion `instance`; `MainScope` makes each `launch` here start on the main
 * dispatcher.
 */
class RoundHandler: CoroutineScope by MainScope() {

    /**
     * Read from `Api.SP` on every access, so a value stored by `resetRoundTime` applies from the
     * next tick; it is compared as `roundTime * 1000` against the millisecond counter.
     */
    private val roundTime: Int
        get() {
            return Api.SP.roundRedTime
        }
    private val dialogTime: Int
        get() {
            return Api.SP.dialogTime
        }

    private var alertNow = false
    /**
     * Milliseconds elapsed in the current round: 100 is added per tick, `refreshData` sets it to 0
     * and `setThirdRound` sets it to a full round.
     */
    private var roundCurrentTime = 0
    /**
     * Percent of the round done; with `roundTime` 30 and `roundCurrentTime` 15000, 15000 / 30000 *
     * 100 = 50.
     */
    private val currentProgress: Float
        get() {
            return roundCurrentTime.toFloat() / (roundTime * 1000) * 100f
        }

    /**
     * Assigned in `init` through `setupTimer`, so it is set before any other member can use it.
     */
    lateinit var timer: TimerHandler

    var info: HomeInfoEntity? = null

    /**
     * This list and the three below are parallel: index i of each holds the views and owner from
     * the same `setup` call, so they must only be added to and removed from together.
     */
    val roundRedBagViewList = mutableListOf<WeakReference<RoundRedBagView>>()

    val redBagViewList = mutableListOf<WeakReference<RedBagView>>()

    val diamondViewList = mutableListOf<WeakReference<RedBagView>>()

    private val fragmentOrActivityList = mutableListOf<WeakReference<Any>>()

    /**
     * True while a claim is running; ticks and clicks that see it set do nothing.
     */
    private var isInReward = false

    init {
        setupTimer()
    }

    /**
     * True only when some registered page is showing, `alertCoverCount` is 0, the count is at
     * least 3 and the round is complete.
     */
    private fun getCanAlert(): Boolean {
        var canAlert = false
        fragmentOrActivityList.forEach {
            val cooper = it.get()
            if (cooper != null && isShowing(cooper)) {
                canAlert = canAlert || true
            }
        }
        if (canAlert && alertCoverCount == 0) {
            val canUI = (info?.aroundRedCont ?: 0) >= 3 && roundCurrentTime >= (roundTime * 1000)
            return canUI
        } else {
            return false
        }
    }

    /**
     * A Fragment counts as showing when its host is the top Activity and it is not hidden; an
     * Activity counts when it is itself the top Activity.
     */
    private fun isShowing(obj: Any): Boolean {
        if (obj is Fragment) {
            if (ActivityUtils.getTopActivity() == (obj).activity && !obj.isHidden) {
                return true
            }
        }
        return obj is Activity && ActivityUtils.getTopActivity() == obj
    }

    /**
     * Searches from the newest registration back, so the most recent page of that class name wins.
     */
    private fun findFragmentOrActivity(simpleName: String): Any? {
        fragmentOrActivityList.asReversed().forEach {
            val cooper = it.get()
            if (cooper?.javaClass?.simpleName == simpleName) {
                return cooper
            }
            
        }
        return null
    }

    /**
     * Walks from the last index to the first and returns the first entry that is cleared or
     * showing; -1 means the list is empty or no live page is on screen.
     */
    fun getCurrentIndex(): Int {
        fragmentOrActivityList.forEachIndexed { index, _ ->
            val reversedIndex = fragmentOrActivityList.size - 1 - index
            val fragmentOrActivity = fragmentOrActivityList[reversedIndex].get()
            // a cleared reference also counts as the current page
            if (fragmentOrActivity == null || isShowing(fragmentOrActivity)) {
                return reversedIndex
            }
        }
        return -1
    }

    /**
     * Maps the visible page's class name to a type code, with 1 for any other page.
     */
    fun getRedAlertType(): Int {
        val fragmentOrActivity = fragmentOrActivityList[getCurrentIndex()].get()
        return when (fragmentOrActivity?.javaClass?.simpleName) {
            "HomeFragment" -> 0
            "LiveFragment" -> 2
            "DefaultLivePlayerActivity" -> 3
            else -> 1
        }
    }

    private fun setupTimer() {
        // Each tick starts its own coroutine, so ticks that arrive during a suspended claim are
        // skipped by the `isInReward` check.
        timer = TimerHandler(100L, true) {
            launch { startCircleTimer() }
        }
    }

    suspend fun startCircleTimer() {
        if (isInReward) return
        roundCurrentTime += 100
        val progress = roundCurrentTime.toFloat() / (roundTime * 1000) * 100f
        refreshProgressView()
        // Below a full round this only updates the progress; past it the flag is set so later
        // ticks return at once.
        if (roundCurrentTime < (roundTime * 1000) || isInReward) return
        isInReward = true

        // The scale animation runs only when the count is exactly 3.
        if (progress >= 100f && info?.aroundRedCont == 3) {
            startScaleAnimation()
        }
        // `false` marks the automatic path, which may wait before showing the alert.
        requestForCircleReward(false)
        isInReward = false
    }

    private suspend fun requestForCircleReward(fromClick: Boolean) {
        if (roundCurrentTime < (roundTime * 1000)) return

        // The timer stays paused until `refreshData` calls `timer.start()`.
        timer.pause()
        // A missing `info` is treated as type 1, so the amount is claimed directly.
        val type = info?.aroundRedCont ?: 1
        if (type < 3) {
            val result = withContext(Dispatchers.Default) {
                requestForCircleRewardAmount(type)
            }
            // Server times are stored before the error toast, so they apply even when `code` is
            // nonzero.
            resetRoundTime(result)
            if (result.code != 0) showToast(result.msg)

            // Home info is fetched again to get the new count and balances before anything is
            // redrawn.
            val homeInfoResult = withContext(Dispatchers.Default) { requestForCircleRewardInfo() }
            info = homeInfoResult.data

            // 界面刷新(金额，进度、状态)
            val index = getCurrentIndex()
            // With no visible page the point update is skipped, but the data refresh still runs.
            if (index != -1) {
                withContext(Dispatchers.Main) {
                    requestForCircleRewardPoint(index)
                }
            }
            // 每日签到
            Api.SP.signState = info?.signState ?: false
            refreshData()
        } else {
            // At count 3 nothing happens unless `getCanAlert` passes.
            if (!getCanAlert()) return
            if (fromClick) {
                circleAlertNow()
            } else {
                // On the automatic path the alert is not shown while a live player Activity is on
                // top or a visible LiveFragment's host is on top.
                findFragmentOrActivity("DefaultLivePlayerActivity")?.let {
                    // 有直播间时   不弹窗
                    if (ActivityUtils.getTopActivity() == it) return
                }
                (findFragmentOrActivity("LiveFragment") as? LiveFragment)?.let {
                    // 有直播间时   不弹窗
                    if (!it.isHidden) {
                        if (ActivityUtils.getTopActivity() == it.activity) return
                    }
                }
                if (!alertNow) {
                    // Ten waits of `dialogTime * 100` ms add up to `dialogTime` seconds, e.g. 3
                    // gives 3000 ms; `alertNow` skips the wait.
                    for (i in 0..9) {
                        delay((dialogTime * 100).toLong())
                    }
                }
                // `circleAlertNow` checks `getCanAlert` again because the page state may have
                // changed during the wait.
                circleAlertNow()
            }
        }
    }

    private suspend fun circleAlertNow() {
        if (!getCanAlert()) return
        // Clears the one-shot flag set by `alertThirdRound`.
        alertNow = false
        LogUtils.e("===================**=======${info?.userChange}")
        val config = withContext(Dispatchers.Default) { circleAlertCircleRequest() }
        val data = config.data
        var adInfo: TDADUtils.AdInfoM? = null
        // The alert is shown only when a page is visible; otherwise `adInfo` stays null and the
        // plain around-result claim below is used.
        if (data != null) {
            if (getCurrentIndex() != -1) {
                adInfo = withContext(Dispatchers.Main) {
                    showCircleAlert(data)
                }
            }
        } else {
            // With no alert config, only home info is refreshed and the round restarts without a
            // claim.
            val homeInfoResult = withContext(Dispatchers.Default) { circleAlertHomeInfoRequest() }
            info = homeInfoResult.data
            refreshData()
            return
        }
        adInfo?.let { showAdCallbackToast(it.type) }

        // Without ad info the round reward is claimed on its own; with it, the claim goes through
        // the ad reward request.
        val aResult = if (adInfo?.info == null) {
            withContext(Dispatchers.Default) { circleAlertAroundResult(this@RoundHandler) }
        } else {
            withContext(Dispatchers.Default) { circleAlertRewardResult(adInfo, this@RoundHandler) }
        }
        resetRoundTime(aResult)

        val userInfoResult = withContext(Dispatchers.Default) { circleAlertHomeInfoRequest() }
        info = userInfoResult.data

        // A failed claim shows a fixed toast and restarts; a claim without an ad plays the
        // alternate animation; a claim with an ad plays the reward animation and may offer an
        // extra ad.
        if (aResult.code != 0) {
            showToast("领取失败，请稍后再试")
            refreshData()
            return
        }else if (adInfo?.info == null) {
            withContext(Dispatchers.Main) {
                circleAlertRewardAnimationAlt(this@RoundHandler, aResult)
            }
            refreshData()
            return
        } else {
            Api.SP.signState = info?.signState ?: false // 每日签到
            val redDetail = aResult
            withContext(Dispatchers.Main) {
                circleAlertRewardAnimation(this@RoundHandler, redDetail)
            }
            val decideRes = withContext(Dispatchers.IO) { circleAlertDecide() }
            val decide = decideRes.data?.isDecide ?: 0
            // The decide flag from the server is stored in `Api.SP`, with 0 when it is missing; a
            // value of 1 opens the extra ad step.
            Api.SP.isDecide = decide
            if (Api.SP.isDecide == 1) {
                lotteryCodeAlert(false)
                val adInfo2 = withContext(Dispatchers.Main) { circleAlertHighAdInfo()}
                if (adInfo2?.info != null) {
                    val ad = adInfo2
                    // The extra reward is claimed only when the second ad returns info, and home
                    // info is fetched again afterwards.
                    val decideRedDetail = withContext(Dispatchers.Default) { circleAlertRewardRequest(ad) }
                    val infoResult = withContext(Dispatchers.Default) { circleAlertHomeInfoRequest() }
                    info = infoResult.data

                    // The red animation plays only when the extra claim returned data.
                    if (decideRedDetail.data != null) {
                        withContext(Dispatchers.Main) {
                            playRedAnimation(decideRedDetail)
                        }
                    }
                }
            }
            lotteryCodeAlert()
            refreshData()
        }
    }


    /**
     * Redraws every registered view like `refreshData` but leaves the counter and the timer as
     * they are.
     */
    private fun refreshDataByNoZero() {
        val roundCount: Int = info?.aroundRedCont ?: 0

        for ((_, value) in roundRedBagViewList.withIndex()) {
            value.get()?.setCount(
                roundCount, currentProgress
            )
        }

        for ((_, value) in redBagViewList.withIndex()) {
            value.get()?.setTitle(
                "${info?.redPacketBalance.price()}元"
            )
        }

        for ((_, value) in diamondViewList.withIndex()) {
            value.get()?.setTitle(
                info?.diamondBalance.price()
            )
        }

    }

    /**
     * Sets the counter to 0 before redrawing, so every round view shows 0 progress, then restarts
     * the timer.
     */
    private fun refreshData() {
        roundCurrentTime = 0

        val roundCount = info?.aroundRedCont ?: 0
        for ((_, value) in roundRedBagViewList.withIndex()) {
            value.get()?.setCount(roundCount, currentProgress)
        }

        for ((_, value) in redBagViewList.withIndex()) {
            val balance = info?.redPacketBalance.price()
            value.get()?.setTitle("${balance}元")
        }

        for ((_, value) in diamondViewList.withIndex()) {
            val balance = info?.diamondBalance.price()
            value.get()?.setTitle(balance)
        }
        timer.start()
    }


    /**
     * Animates toward the visible page's red-bag view; with no visible page `complete` runs at
     * once, so the caller still gets its callback.
     */
    fun startOnlyRedAnimation(entity: RewardResultEntity, complete: () -> Unit) {
        launch {
            val index = getCurrentIndex()
            if (index != -1) AnimaUtils.start(entity.allRed, redBagViewList[index].get()) { complete() } else complete()
        }
    }

    fun startAllRewardAnimation(entity: RewardResultEntity, complete: () -> Unit) {
        launch {
            allRewardAnimation(entity, complete)
        }
    }

    private fun startScaleAnimation() {
        val index = getCurrentIndex()
        if (index != -1) {
            val view: View? = roundRedBagViewList[index].get()?.getRoundBaseView()
            view?.let { AnimaUtils.scaleAnimationView(it) }
        }
    }

    /**
     * Starts from the `hbbq` scene and switches by the visible page's class name; any other page
     * keeps that default.
     */
    fun getScene(): String? {
        var scene: String? = MyUser.adConfig?.scene?.hbbq
        val fragmentOrActivity = fragmentOrActivityList[getCurrentIndex()].get()
        when (fragmentOrActivity?.javaClass?.simpleName) {
            "LiveFragment" -> scene = MyUser.adConfig?.scene?.livetab
            "DefaultLivePlayerActivity" -> scene = MyUser.adConfig?.scene?.livedetail
            "EpisodeDetailActivity" -> scene = MyUser.adConfig?.scene?.short
        }
        return scene
    }

    /**
     * Only the visible page's round view is redrawn on each tick.
     */
    private fun refreshProgressView() {
        val count = info?.aroundRedCont ?: 0
        val index = getCurrentIndex()
        if (index != -1) {
            val view = roundRedBagViewList[index].get()
            view?.setCount(count, currentProgress)
        }
    }

    /**
     * A zero or missing time in the response leaves the stored value unchanged.
     */
    fun resetRoundTime(config: BaseEntity<RewardResultEntity>?) {
        config?.data?.aroundTime?.let {
            if (0 != it) Api.SP.roundRedTime = it
        }
        config?.data?.dialogTime?.let {
            if (0 != it) Api.SP.dialogTime = it
        }
    }

    companion object {
        /**
         * Created on first access under a lock, which also sets up the timer.
         */
        val instance: RoundHandler by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { RoundHandler() }

        fun setup(
            roundRedBagView: RoundRedBagView,
            redBagView: RedBagView,
            diamondView: RedBagView,
            activityOrFragment: Any
        ) {
            // A round view that is already registered is ignored, so no entry or click listener is
            // added for it twice.
            if (instance.roundRedBagViewList.any { it.get() === roundRedBagView }) {
                return
            }
            instance.run {
                roundRedBagViewList.add(WeakReference(roundRedBagView))
                redBagViewList.add(WeakReference(redBagView))
                diamondViewList.add(WeakReference(diamondView))
                fragmentOrActivityList.add(WeakReference(activityOrFragment))
            }
            // Clicks act only when the count is 3; the event name depends on the page type, and
            // any non-Fragment page sends the short-video event.
            roundRedBagView.setOnClickListener {
                if (instance.info?.aroundRedCont == 3) {
                    when (activityOrFragment) {
                        is Fragment -> {
                            when (activityOrFragment) {
                                is HomeFragment -> InitUtils.sendEvent("home_zhuanquanquan")
                                is LiveFragment -> InitUtils.sendEvent("live_zhuanquanquan")
                            }
                        }
                        else -> {
                            InitUtils.sendEvent("short_video_zhuanquanquan")
                        }
                    }

                    // A click during a running claim is ignored; the flag is cleared after the
                    // claim returns.
                    if (instance.isInReward) return@setOnClickListener
                    instance.isInReward = true
                    instance.launch {
                        instance.requestForCircleReward(true)
                        instance.isInReward = false
                    }

                }
            }

            // Draws the new views at once from the current `info` and progress instead of waiting
            // for the next tick.
            val roundCount = instance.info?.aroundRedCont ?: 0
            roundRedBagView.setCount(roundCount, instance.currentProgress)

            redBagView.setTitle("${instance.info?.redPacketBalance.price()}元")

            diamondView.setTitle(instance.info?.diamondBalance.price())
        }

        /**
         * Loads round data only when none is held, then zeroes the round and starts the timer.
         */
        fun start() {
            instance.launch {
                if (instance.info == null) refreshRoundData()
                instance.refreshData()
            }
        }

        suspend fun startByRefreshData() {
            instance.launch {
                instance.refreshData()
            }
        }

        /**
         * Shared counter checked by `getCanAlert`; any value other than 0 blocks the alert.
         */
        var alertCoverCount = 0

        fun refreshDataByNoZero() {
            instance.refreshDataByNoZero()
        }

        /**
         * Clears the claim flag so the next tick after a restart is not skipped.
         */
        fun stop() {
            instance.isInReward = false
            instance.timer.stop()
        }

        fun pause() {
            instance.isInReward = false
            instance.timer.stop()
        }

        /**
         * Looks up the owner by equality and removes the same index from all four lists, keeping
         * them aligned.
         */
        fun removeActivityOrFragment(fragmentOrActivity: Any) {
            instance.let {
                val index =
                    it.fragmentOrActivityList.indexOfFirst { it.get() == fragmentOrActivity }
                if (index != -1) {
                    it.fragmentOrActivityList.removeAt(index)
                    it.diamondViewList.removeAt(index)
                    it.redBagViewList.removeAt(index)
                    it.roundRedBagViewList.removeAt(index)
                }
            }
        }

        fun alertThirdRound() {
            instance.alertNow = true
            setThirdRound()
        }

        /**
         * Marks the round as full and sets the count to 3, so the first tick after the restart
         * claims through the alert path.
         */
        fun setThirdRound() {
            pause()
            instance.roundCurrentTime = instance.roundTime * 1000
            instance.info?.aroundRedCont = 3
            instance.info?.userChange = true
            instance.timer.start()
        }

        /**
         * The flag is not set before this claim, only cleared after it.
         */
        suspend fun rewardOnce() {
            instance.requestForCircleReward(true)
            instance.isInReward = false
        }

        suspend fun clickView() {
            // When the count is not 3 only the toast is shown; the flag is held only while the
            // reward request runs.
            if (instance.info?.aroundRedCont != 3) {
                showBigTextToast(null, "等待转圈\n", "转满后领取")
            } else {
                // The flag is set before the claim so timer ticks skip their own claim while this
                // one runs.
                instance.isInReward = true
                instance.requestForCircleReward(true)
                instance.isInReward = false
            }
        }
    }
}
