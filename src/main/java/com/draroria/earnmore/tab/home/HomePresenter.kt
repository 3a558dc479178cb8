/*
 * Runs the home tab's logic: balances, balance tags, the timed treasure box, the barrage feed, the
 * sign-in and new-device reward flows, and the per-round helpers. All coroutines come from
 * MainScope, so code after each withContext is back on the main dispatcher and may touch the view.
 * startCheckLaunchAlert starts the 100 ms tag poll, binds and fills the barrage, and loads the box
 * state. The box countdown lives in boxTime, which refreshBox sets and boxTimer advances once a
 * second through boxPool. onResume, onPause, onHiddenChanged and onDestroy start and stop these
 * timers and RoundHandler with the host's lifecycle.
 */
package com.draroria.earnmore.tab.home

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.draroria.earnmore.R
import com.draroria.earnmore.dialog.PersonNewDialog
import com.draroria.earnmore.entity.BarrageItemEntity
import com.draroria.earnmore.entity.BoxRewardEntity
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.TopTabEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.tdad.TDADUtils.AdInfoM
import com.draroria.earnmore.tdad.TDADUtils.ResultType
import com.draroria.earnmore.utils.AnimaUtils
import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.RewardAlertUtils
import com.draroria.earnmore.utils.RoundHandler
import com.draroria.earnmore.utils.TimerHandler
import com.draroria.earnmore.utils.checkVersion
import com.draroria.earnmore.utils.launchWithdrawAction
import com.draroria.earnmore.utils.lotteryCodeAlert
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.signAction
import com.brararel.kwnet.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

class HomePresenter(val model: IHomeModel, val view: IHomeView) : CoroutineScope by MainScope() {

    /**
     * Ticks every 1000 ms and drives boxPool; it is paused and restarted by startBoxTimer and the
     * lifecycle methods.
     */
    private val boxTimer = TimerHandler(1000, true) {
        boxPool()
    }
    private var topTagListenerTimerHandler: TimerHandler? = null
    /**
     * Milliseconds elapsed in the box countdown. Every value written here is a whole number of
     * seconds, which keeps the boxTime % 1000 check in boxPool true.
     */
    var boxTime = 0

    private val barrageList = mutableListOf<BarrageItemEntity>()
    private val topTabEntityList = mutableListOf<TopTabEntity>()
    private var homeInfo: HomeInfoEntity? = null
    private var boxReward: BoxRewardEntity? = null
    private var redObj: TopTabEntity? = null
    private var diamondObj: TopTabEntity? = null
    private var lastBalanceRed: String? = null
    private var lastBalanceDiamond: String? = null

    /**
     * Nothing is started by the ad-load callback unless it reports true. New devices get the
     * suspend dialog flow in a coroutine, and other devices go straight to the sign check.
     */
    fun startCheckLaunchAlert() {
        TDADUtils.loadRewardVideoAd {
            if (it) {
                if (Api.SP.isNewDevice) {
                    launch {
                        gotoNewDeviceAlertCheck()
                    }
                } else {
                    gotoSignCheck()
                }
            }
        }

        // Polls topTag every 100 ms; topTag itself skips the network call unless a balance title
        // changed.
        topTagListenerTimerHandler = TimerHandler(100, true) {
            topTag()
        }
        topTagListenerTimerHandler?.start()

        // The barrage is bound to barrageList before the request fills it, so the view already
        // holds the list that requestForBarrageList appends to.
        setupBarrageView()
        requestForBarrageList()

        refreshBox()
    }

    /**
     * Home info is fetched off the main thread. signState is overwritten only when data came back,
     * so a failed request keeps the stored sign state.
     */
    fun initData() {
        launch {
            val request = withContext(Dispatchers.Default) {
                requestHomeInfo()
            }

            val data = request.data
            homeInfo = data
            if (homeInfo != null) {
                Api.SP.signState = homeInfo?.signState ?: false
            }
            refreshRedAndDiamondView()

            view.sign7View.visibility = if (Api.SP.signState) View.GONE else View.VISIBLE
        }
    }

    private fun topTag() {
        launch {
            // Only reload the tags when one of the balances has changed
            if (lastBalanceRed == view.redBagView.title && lastBalanceDiamond == view.diamondView.title) return@launch

            lastBalanceRed = view.redBagView.title
            lastBalanceDiamond = view.diamondView.title
            val request = withContext(Dispatchers.IO) {
                requestTopTag()
            }

            // On a non-zero code the previous redObj and diamondObj stay in place, and the tags
            // below are redrawn from them.
            if (request.code == 0) {
                topTabEntityList.clear()
                topTabEntityList.addAll(request.data ?: listOf())

                // Only the first RED and the first DIAMOND entries that carry an amount are used;
                // entries without an amount are ignored.
                redObj = topTabEntityList.firstOrNull { it.tabType == "RED" && it.amount != null }
                diamondObj = topTabEntityList.firstOrNull {
                    it.tabType == "DIAMOND" && it.amount != null
                }
            }

            view.redTag.run {

                // The show event fires only on the change from GONE to shown, not on every poll.
                // The click listener is set again on each run.
                if (visibility == View.GONE && redObj != null) {
                    InitUtils.sendEvent("home_Balancelabel_red_show")
                }
                visibility = when (redObj) {
                    null -> View.GONE
                    else -> View.VISIBLE
                }
                setOnClickListener {
                    InitUtils.sendEvent("home_Balancelabel_red_click")
                    BusHelper.showFragmentByTitle("提现")
                }

                if (visibility != View.GONE) {
                    val iv1 = findViewById<ImageView>(R.id.ivFinger)
                    AnimaUtils.scaleAnimationView(iv1)
                    iv1.loadNetworkImage(Api.Image.dialog_finger)
                }
            }
            if (redObj != null) {
                // The unit "元" is inserted only when tab is non-null and does not already start
                // with it. If tab is null, startsWith gives null, so no unit is added. For
                // example, a tab of "X" gives the formatted amount, then "元", then "X".
                val unit = if (redObj?.tab?.startsWith("元") == false) "元" else ""
                view.redTagTextView.text = "${price(redObj?.amount)}${unit}${redObj?.tab}"
            }

            view.diamondTag.run {

                if (visibility == View.GONE && diamondObj != null) {
                    InitUtils.sendEvent("home_Balancelabel_diamond_show")
                }
                visibility = when (diamondObj) {
                    null -> View.GONE
                    else -> View.VISIBLE
                }
                setOnClickListener {
                    InitUtils.sendEvent("home_Balancelabel_diamond_click")
                    BusHelper.showFragmentByTitle("提现")
                }
            }
            if (diamondObj != null) {
                val unit = if (diamondObj?.tab?.startsWith("元") == false) "元" else ""
                view.diamondTagTextView.text = "${price(diamondObj?.amount)}${unit}${diamondObj?.tab}"
            }
        }
    }

    /**
     * Suspends on the main thread until the dialog's callback hands a result to
     * HomePresenterInfoResume together with the continuation. Everything after that uses the
     * resulting AdInfoM.
     */
    suspend fun gotoNewDeviceAlertCheck() {
        val m = withContext(Dispatchers.Main) {
            return@withContext suspendCoroutine { continuation: Continuation<AdInfoM> ->
                PersonNewDialog(view.myContext).apply {
                    callback = {
                        HomePresenterInfoResume(this@apply, continuation)(it)
                    }
                }.show()
            }
        }

        // On Cancel, the reward claim and the home refresh are skipped, but the guide threshold
        // check below still runs.
        if (m.type != ResultType.Cancel) {
            val request = withContext(Dispatchers.IO) {
                fetchNewUserReward(m)
            }

            if (request.code == 0) {
                Api.SP.signState = true
                // The red-bag popup and the lottery alert appear only when the result carries ad
                // info. signState is set on any successful claim.
                if (m.info != null) {
                    withContext(Dispatchers.Main) {
                        showNewDeviceRedBag(request)
                    }
                    lotteryCodeAlert(false)
                }
            }

            val request3 = withContext(Dispatchers.Default) {
                fetchAlertHomeInfo()
            }
            homeInfo = request3.data
            if (homeInfo != null) {
                Api.SP.signState = homeInfo?.signState ?: false
            }
            refreshRedAndDiamondView()
        }

        val request2 = withContext(Dispatchers.IO) {
            fetchGuidThreshold()
        }
        if (request2.code == 0) {
            // Missing values count as 0.0. With ecpm 12.0 and threshold 10.0, the finger is shown
            // and the method returns without the round setup. If both are missing, 0.0 >= 0.0
            // takes the same early return.
            val ecpm = m.info?.ecpm ?: 0.0
            val threshold = request2.data?.threshold ?: 0.0

            if (ecpm >= threshold) {
                view.showFinger(true)
                return
            }
        }

        gotoRoundThirdSetting(true)
    }

    /**
     * With checkSign false, the cached Api.SP.signState decides whether the sign dialog is needed,
     * and no home-info request is made.
     */
    fun gotoSignCheck(checkSign: Boolean = true) {
        launch {
            launchWithdrawAction(view.myContext)

            if (checkSign) {
                val request = withContext(Dispatchers.IO) {
                    fetchHomeInfo()
                }
                Api.SP.signState = request.data?.signState ?: false
            }

            if (Api.SP.signState) {
                gotoRoundThirdSetting(false)
                return@launch
            }

            val request = withContext(Dispatchers.Default) {
                fetchSignCheck()
            }

            if (request.code == 0) {
                // Picks the first sign entry whose toReceiveState is 0, which may be null.
                // signAction is skipped entirely when simplifySwitchB is on.
                val sign = request.data?.signList?.firstOrNull {
                    it.toReceiveState == 0
                }
                if (!Api.SP.simplifySwitchB) {
                    signAction(
                        sign, MyUser.adConfig?.scene?.sign, view.redBagView, view.diamondView, showAlert = true
                    )
                }
            }

            gotoRoundThirdSetting(false)
        }
    }

    /**
     * The version check runs first in both paths. Only the new-device path passes true, which
     * alerts the third round instead of just setting it.
     */
    private suspend fun gotoRoundThirdSetting(autoAlert: Boolean) {
        checkVersion()
        if (autoAlert) {
            RoundHandler.alertThirdRound()
        } else {
            RoundHandler.setThirdRound()
        }
    }

    /**
     * When the alert finishes, boxTime is set to 0 and homeInfo is replaced only if a new one is
     * returned. The box is then reloaded from the server.
     */
    fun openBoxAlert(scene: String?, showAlert: Boolean = true) {
        RewardAlertUtils.openAlert(
            view.myContext, showAlert.opt(RewardAlertUtils.AlertType.Box, RewardAlertUtils.AlertType.BoxNoAlert), this, scene, null, view.diamondView, {
                boxTime = 0
                it?.let {
                    homeInfo = it
                }
                refreshBox()
                refreshRedAndDiamondView()
            }
        )
    }

    fun gotoWithdrawReward() {
        launch {
            withdrawReward()
        }
    }

    private fun refreshBox() {
        launch {
            val request = withContext(Dispatchers.Default) {
                requestBoxReward()
            }

            // A failed box request leaves the old boxReward and the running timer untouched.
            if (request.code != 0) return@launch
            boxReward = request.data
            // A count of 20 or more hides the box and pauses the timer for good, until a later
            // refresh reports a lower count.
            if ((boxReward?.count ?: 0) >= 20) {
                view.boxView.visibility = View.GONE
                boxTimer.pause()
                return@launch
            }
            // A countdown of -2 and any other negative value both become 0. The value is then
            // floored to whole seconds, so 2500 becomes 2000.
            var boxCountdown = boxReward?.countdown ?: 0
            if (boxCountdown == -2) {
                boxCountdown = 0
            }
            val countdown = (boxCountdown < 0).opt(0, boxCountdown)
            val time = (countdown / 1000) * 1000
            boxTime = time
            startBoxTimer()
        }
    }

    private fun boxPool() {
        // boxTime wraps to 0 once it passes 240000 ms, which restarts the cycle after four
        // minutes.
        boxTime = boxTime.plus(1000)
        if (boxTime > (1000 * 60 * 4)) {
            boxTime = 0
        }

        if (boxTime > 0 && boxTime % 1000 == 0) {
            launch {
                // The display counts down from 120 s. For example, a boxTime of 30000 gives time
                // 30 and sec 90, shown as "01:30". Past 120 s the display stays at "00:00".
                val time = (boxTime / 1000).takeIf { it <= 120 }
                if (time != null) {
                    val sec = 120 - time
                    view.boxTimeTextView.text = String.format("%02d:%02d", sec / 60, sec % 60)
                    view.boxView.visibility = View.VISIBLE
                    // The final visibility is decided by the two simplify switches and replaces
                    // the VISIBLE written just before.
                    view.boxView.visibility = (Api.SP.simplifySwitchA || Api.SP.simplifySwitchB).opt(
                        View.INVISIBLE, View.VISIBLE
                    )
                } else {
                    view.boxTimeTextView.text = "00:00"
                    view.boxView.visibility = View.VISIBLE
                    view.boxView.visibility = (Api.SP.simplifySwitchA || Api.SP.simplifySwitchB).opt(
                        View.INVISIBLE, View.VISIBLE
                    )
                }
                // Exactly at 120000 ms the box image animates once, and HomePresenterBoxPoolReset
                // runs when the animation ends.
                if (boxTime == 120000) {
                    AnimaUtils.scaleAnimationView(view.boxImageView) {
                        HomePresenterBoxPoolReset(this@HomePresenter)()
                    }
                }
            }
        }

        if (boxTime < 0) {
            launch {
                view.boxView.visibility = View.VISIBLE
                view.boxView.visibility = (Api.SP.simplifySwitchA || Api.SP.simplifySwitchB).opt(
                    View.INVISIBLE, View.VISIBLE
                )
            }
        }

        launch {
            // Re-applied on every tick so the sign badge follows Api.SP.signState, which the sign
            // flows change.
            view.sign7View.visibility = if (Api.SP.signState) View.GONE else View.VISIBLE
        }
    }

    /**
     * The timer is paused first, so calling this twice never leaves it running twice. Before any
     * box data has loaded, the timer stays paused.
     */
    private fun startBoxTimer() {
        boxTimer.pause()

        val r = boxReward ?: return
        if ((r.count ?: 0) >= 20) {
            view.boxView.visibility = View.GONE
            return
        }
        boxTimer.start()
    }

    /**
     * topTag compares these titles on each poll, so changing them here triggers a tag reload on
     * the next tick.
     */
    private fun refreshRedAndDiamondView() {
        view.redBagView.title = price(homeInfo?.redPacketBalance) + "元"
        view.diamondView.title = price(homeInfo?.diamondBalance)
    }

    /**
     * Unlike the box alert, this passes redBagView as well and does not touch the box countdown.
     */
    private fun handlerClickBarrage() {
        RewardAlertUtils.openAlert(
            view.myContext, RewardAlertUtils.AlertType.Barrage, this, null, view.redBagView, view.diamondView, {
                it?.let {
                    homeInfo = it
                }
                refreshRedAndDiamondView()
            }
        )
    }

    private fun requestForBarrageList() {
        launch {

            val request = withContext(Dispatchers.Default) {
                requestBarrageList()
            }

            // Items are appended to the list the barrage view already holds. The view is paused
            // and started again so it picks up the new entries.
            if (request.code == 0) {
                barrageList.addAll(request.data ?: listOf())
                view.barrageView.onPause()
                view.barrageView.start()
            }
        }
    }

    private fun setupBarrageView() {
        view.barrageView.run {
            // The head image is loaded first, and a known withdraw type then reloads the same
            // ImageView with its icon.
            setData(this@HomePresenter.barrageList) { context, any, i ->

                val view = LayoutInflater.from(context).inflate(R.layout.item_barrage_new, null)
                val content = any as BarrageItemEntity
                view.findViewById<ImageView>(R.id.iv_head).run {
                    if (!content.headImage.isNullOrEmpty()) {
                        loadNetworkImage(content.headImage)
                    } else {
                        loadNetworkImage(Api.Image.withdrawHeadPlace)
                    }
                    when (content.type) {
                        "RED_WITHDRAW" -> loadNetworkImage(Api.Image.icon1_red_bag)
                        "DIAMOND_WITHDRAW" -> loadNetworkImage(Api.Image.icon1_diamond_big)
                        "GOLD_WITHDRAW" -> loadNetworkImage(Api.Image.icon1_coin)
                    }
                }
                view.findViewById<TextView>(R.id.tv_content).run {
                    text = content.barrageContent
                }
                view
            }

            // Two lines are shown, items are spaced 2000 to 3500 apart, and each animates for
            // 6000; the time values use the same units as the view's setters.
            setOnClickListener {
                InitUtils.sendEvent("home_click_barrage")
                handlerClickBarrage()
            }
            setDisplayLines(2)
            setMinIntervalTime(2000)
            setMaxIntervalTime(3500)
            setAnimationTime(6000)
            start()
        }
    }

    /**
     * The embedded widget fragment is always forwarded. The home timers, RoundHandler and the
     * barrage restart only while the tab is not hidden.
     */
    fun onResume() {
        view.iDPWidget?.fragment?.onResume()

        if (!view.hidden) {
            RoundHandler.start()
            startBoxTimer()
            topTagListenerTimerHandler?.start()
            view.barrageView.onResume()
        }
    }

    fun onPause() {
        view.iDPWidget?.fragment?.onPause()

        view.barrageView.onPause()
        RoundHandler.stop()
        boxTimer.pause()
        topTagListenerTimerHandler?.stop()
    }

    /**
     * Unlike onPause, this stops boxTimer instead of pausing it and unregisters this presenter
     * from RoundHandler.
     */
    fun onDestroy() {
        view.barrageView.onDestroy()
        view.iDPWidget?.fragment?.onDestroy()

        RoundHandler.stop()
        RoundHandler.removeActivityOrFragment(this)
        boxTimer.stop()
        topTagListenerTimerHandler?.stop()
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        view.iDPWidget?.fragment?.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * When the tab becomes visible, the round does not restart at once but through the suspend
     * delayThenStartRound. Hiding the tab stops it at once.
     */
    fun onHiddenChanged(hidden: Boolean) {
        view.iDPWidget?.fragment?.onHiddenChanged(hidden)

        if (hidden) {
            RoundHandler.stop()
        } else {
            launch {
                delayThenStartRound()
            }
        }
    }
}
