/*
 * Hosts the home tab, where a full-screen video feed sits under overlaid reward widgets: the red
 * bag, the diamond bag, a box, a sign-in entry, a lottery banner and a barrage. onViewCreated
 * attaches the listeners of whichever video source is used to RoundHandler, so its timer starts,
 * pauses or stops along with playback. It then builds the overlay and creates HomePresenter. The
 * presenter drives later behaviour through the IHomeView getters and receives the fragment's
 * lifecycle and visibility callbacks, so it must exist before any of those run.
 */
package com.draroria.earnmore.tab

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.draroria.earnmore.R
import com.draroria.earnmore.barrage.BarrageView
import com.draroria.earnmore.base.BaseFragment
import com.draroria.earnmore.entity.LotteryInfoEntity
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.otherViews.RedBagView
import com.draroria.earnmore.otherViews.RoundRedBagView
import com.draroria.earnmore.tab.home.HomeModel
import com.draroria.earnmore.tab.home.HomePresenter
import com.draroria.earnmore.tab.home.IHomeView
import com.draroria.earnmore.utils.AnimaUtils
import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.RoundHandler
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.loadNetworkImage2
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.px2pxAuto
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.kwad.sdk.api.KsContentPage
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements IHomeView so HomePresenter can reach the context, the overlay views and the draw
 * widget without holding view references itself.
 */
class HomeFragment : BaseFragment(), IHomeView {
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_new
    }

    /**
     * Assigned only at the end of onViewCreated, so openBoxAlert, initData, the lifecycle
     * overrides and the click handlers rely on onViewCreated having run first.
     */
    lateinit var mPresenter: HomePresenter
    /**
     * Starts true, so the barrage icon first shows its on image and the first tap turns the
     * barrage off.
     */
    private var barrageOpen = true
    /**
     * Must be set before onViewCreated, because it is read only there; if it is still null, the
     * draw widget supplies the video feed instead.
     */
    var mKsContentPage: KsContentPage? = null

    /**
     * Set only when no KsContentPage fragment is available, and only after SDK initialisation
     * succeeds; otherwise it stays null.
     */
    private var mIdpWidget: IDPWidget? = null
    private var mContentFragment: Fragment? = null

    /**
     * setupKsVideo runs first so the page listeners are registered before its fragment is taken;
     * setupView and presenter creation below do not wait for SDK initialisation, which suspends
     * inside the launched block.
     */
    override fun onViewCreated(view: View) {
        setupKsVideo()
        mContentFragment = mKsContentPage?.fragment
        launch {
            // RoundHandler receives the three reward views and the fragment before any playback
            // callback can call start or pause on it.
            RoundHandler.setup(
                baseView.findViewById<RoundRedBagView>(R.id.roundRedBagView),
                baseView.findViewById<RedBagView>(R.id.redBag),
                baseView.findViewById<RedBagView>(R.id.diamondBag),
                this@HomeFragment
            )
            //等待初始化
            val result = withContext(Dispatchers.Default) {
                // suspendCoroutine turns the callback-based SDK init into a Boolean result; if the
                // callback never fires, this block stays suspended and no video fragment is ever
                // attached.
                suspendCoroutine<Boolean> { continuation ->
                    InitUtils.adVideoSdkInit(
                        requireContext(),
                        "SDK_Setting_APP_ID.json"
                    ) { result ->
                        LogUtils.e("===========2")
                        continuation.resume(result)
                    }
                }
            }
            // On failure only a toast is shown and fl_videos stays empty, while the overlay and
            // presenter set up outside this block still work.
            if (!result) {
                showToast("视频sdk初始化失败")
                return@launch
            }
            // The KsContentPage fragment takes priority; the draw widget is created only when no
            // such page was supplied.
            if (mContentFragment == null) {
                mIdpWidget = DPSdk.factory().createDraw(
                    DPWidgetDrawParams.obtain()
                        .hideClose(true, null)
                        .listener(object : IDPDrawListener() {
                            // The draw feed maps play and continue to RoundHandler.start and pause
                            // to RoundHandler.pause; unlike the KsContentPage listeners, none of
                            // these calls stop.
                            override fun onDPVideoPlay(p0: MutableMap<String, Any>?) {
                                super.onDPVideoPlay(p0)
                                RoundHandler.start()
                            }

                            override fun onDPVideoPause(p0: MutableMap<String, Any>?) {
                                super.onDPVideoPause(p0)
                                LogUtils.e("onDPVideoPause")
                                RoundHandler.pause()
                            }

                            override fun onDPVideoContinue(p0: MutableMap<String, Any>?) {
                                super.onDPVideoContinue(p0)
                                LogUtils.e("onDPVideoContinue")
                                RoundHandler.start()
                            }

                        })
                        .adListener(object : IDPAdListener() {})
                        .adOffset(49)
                        .enableRefresh(true)
                        .hideFollow(true)
                        .hideChannelName(true)
                        .drawChannelType(2)
                        .drawContentType(3)
                        .progressBarStyle(1)
                )
                // commitAllowingStateLoss keeps this from throwing when the init result arrives
                // after the fragment's state was saved; in that case the replacement may be lost
                // on restore.
                childFragmentManager.beginTransaction()
                    .replace(R.id.fl_videos, mIdpWidget!!.fragment)
                    .commitAllowingStateLoss()
            } else {
                childFragmentManager.beginTransaction()
                    .replace(R.id.fl_videos, mContentFragment!!)
                    .commitAllowingStateLoss()
            }

        }

        setupView()
        mPresenter = HomePresenter(HomeModel(), this)
        mPresenter.startCheckLaunchAlert()
    }

    /**
     * Delegates to the presenter; calling it before onViewCreated fails because mPresenter is not
     * yet set.
     */
    fun openBoxAlert(scene: String?, showAlert: Boolean) {
        mPresenter.openBoxAlert(scene, showAlert)
    }

    fun openWithdrawComeAd() {
        mPresenter.gotoWithdrawReward()
    }

    /**
     * Waits 500 ms before the presenter loads data; if the coroutine scope is cancelled first,
     * initData never runs.
     */
    fun initData() {
        launch {
            delay(500L)
            mPresenter.initData()
        }
    }

    private fun setupView() {
        //按导航栏高度设置顶部边距
        run {
            // Sets the cover's top margin to the navigation bar height, converted by px2pxAuto for
            // this context.
            val llCover = baseView.findViewById<RelativeLayout>(R.id.fl_cover)
            val params = llCover.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = BarUtils.getNavBarHeight().px2pxAuto(requireContext())
            llCover.layoutParams = params
        }

        //红包和钻石
        baseView.findViewById<RedBagView>(R.id.redBag).setOnClickListener {
            InitUtils.sendEvent("home_hongbaotixian")
            BusHelper.showFragmentByTitle("提现")
        }
        baseView.findViewById<RedBagView>(R.id.diamondBag).setOnClickListener {
            InitUtils.sendEvent("home_zuanshitixian")
            BusHelper.showFragmentByTitle("提现")
        }

        //宝箱
        baseView.findViewById<ImageView>(R.id.iv_box).loadNetworkImage(Api.Image.homeBox2)

        //弹幕
        val ivBarrageSwitch = baseView.findViewById<ImageView>(R.id.iv_barrage_switch)
        ivBarrageSwitch.loadNetworkImage(
            barrageOpen.opt(Api.Image.barrageOn2, Api.Image.barrageOff2)
        )
        // Turning the barrage off pauses and hides it, and turning it on restarts and shows it;
        // the icon is reloaded after the flag flips so it matches the new state.
        ivBarrageSwitch.setOnClickListener {
            barrageOpen = !barrageOpen
            if (!barrageOpen) {
                barrageView.onPause()
                barrageView.visibility = View.GONE
            } else {
                barrageView.start()
                barrageView.visibility = View.VISIBLE
                InitUtils.sendEvent("home_guandanmu")
            }
            ivBarrageSwitch.loadNetworkImage(
                barrageOpen.opt(Api.Image.barrageOn2, Api.Image.barrageOff2)
            )
        }

        //红包提现标签
        baseView.findViewById<ImageView>(R.id.iv_red_tag).loadNetworkImage(Api.Image.iv_red_tag2)
        //钻石提现标签
        baseView.findViewById<ImageView>(R.id.iv_diamond_tag).loadNetworkImage(
            Api.Image.iv_diamond_tag2
        )

        //宝箱
        baseView.findViewById<View>(R.id.ll_box).setOnClickListener {
            InitUtils.sendEvent("home_baoxiang")
            // Passes the box scene from the ad config, which is null when the config or its scene
            // is missing.
            mPresenter.openBoxAlert(MyUser.adConfig?.scene?.zsbx)
        }
        (Api.SP.simplifySwitchA || Api.SP.simplifySwitchB).let {
            baseView.findViewById<View>(R.id.ll_box).visibility = if (it) View.INVISIBLE else View.VISIBLE//是否展示宝箱
        }

        //大奖
        (Api.SP.switchLottery).let {
            baseView.findViewById<View>(R.id.rl_big_reward).visibility =
                if (it) View.VISIBLE else View.GONE
        }
        // Debouncing drops rapid repeat taps, so one tap opens a single web page.
        ClickUtils.applySingleDebouncing(baseView.findViewById<View>(R.id.rl_big_reward)) {
            InitUtils.sendEvent("home_guafendajiang_click")
            FlutterMainActivity.startWeb(requireContext(), "瓜分奖池", Api.H5.reward)
        }
        baseView.findViewById<ImageView>(R.id.iv_big_reward).loadNetworkImage(Api.Image.home_coin_bg2)

        // Fetches jackpot info on the IO dispatcher; every failure path returns a BaseEntity with
        // code -1 and null data, so the UI step below always gets a value.
        launch {
            val info = withContext(Dispatchers.IO) {
                // Without a connection, the request is skipped entirely.
                if (NetworkUtils.isConnected().not()) {
                    return@withContext BaseEntity<LotteryInfoEntity?>(-1, null, "当前网络不可用", false)
                }
                val request =
                    ApiNet.instance.createRequest("/reward/jackpot/getRewardToUser", null, "post")
                val okhttpCall = ApiNet.instance.mClient.newCall(request)
                try {
                    val okhttpResponse: okhttp3.Response = okhttpCall.execute()
                    // Only HTTP 200 is parsed; any other code keeps the response message for the
                    // result.
                    val isSuccess = okhttpResponse.code == 200
                    if (isSuccess) {
                        val data = okhttpResponse.body?.string() ?: ""
                        LogUtils.e(okhttpCall.request().url, okhttpCall.request().headers, data)
                        // An empty body makes Gson return null, which maps to the fallback entity;
                        // malformed JSON throws and is caught below.
                        return@withContext GsonUtils.fromJson<BaseEntity<LotteryInfoEntity?>>(
                            data,
                            GsonUtils.getType(BaseEntity::class.java, LotteryInfoEntity::class.java)
                        ) ?: BaseEntity<LotteryInfoEntity?>(-1, null, "网络请求错误", false)
                    } else {
                        LogUtils.e(
                            okhttpCall.request().url,
                            okhttpCall.request().headers,
                            okhttpResponse.code,
                            okhttpResponse.message
                        )
                        BaseEntity<LotteryInfoEntity?>(
                            -1,
                            null,
                            okhttpResponse.message ?: "网络请求错误",
                            false
                        )
                    }
                } catch (e: Exception) {
                    BaseEntity<LotteryInfoEntity?>(-1, null, "网络请求错误", false)
                }
            }
            // This runs back on the launching context after IO; with null data the banner image
            // gets null and the text falls back to its default label.
            baseView.findViewById<ImageView>(R.id.iv_big_reward)
                .loadNetworkImage2(info.data?.prizeImageUrl)
            baseView.findViewById<TextView>(R.id.tv_big_reward).text =
                info.data?.rewardIntro ?: "瓜分大奖"
        }

        baseView.findViewById<ImageView>(R.id.iv_sign7).loadNetworkImage(Api.Image.icon_mobile_charges)
        // The sign entry is shown only while signState is false; the click checks signState again
        // because it can change while the entry is still visible.
        baseView.findViewById<View>(R.id.ll_sign7).visibility =
            if (Api.SP.signState.not()) View.VISIBLE else View.GONE
        baseView.findViewById<View>(R.id.ll_sign7).setOnClickListener {
            InitUtils.sendEvent("home_click_sign")
            if (Api.SP.signState) {
                ToastUtils.showShort("明天再来签到吧！")
            } else {
                mPresenter.gotoSignCheck(false)
            }
        }
    }

    /**
     * requireContext throws if the fragment is not attached when the presenter asks.
     */
    override val myContext: Context get() {
        return requireContext()
    }

    fun gotoSignCheck(value: Boolean) {
        mPresenter.gotoSignCheck(value)
    }

    /**
     * Each getter calls findViewById on every access, so the result always reflects the current
     * baseView.
     */
    override val redBagView: RedBagView get() {
        return baseView.findViewById<RedBagView>(R.id.redBag)
    }

    override val diamondView: RedBagView get() {
        return baseView.findViewById<RedBagView>(R.id.diamondBag)
    }

    override val boxView: View get() {
        return baseView.findViewById<View>(R.id.ll_box)
    }

    override val boxTimeTextView: TextView get() {
        return baseView.findViewById<TextView>(R.id.tv_box_time)
    }

    override val boxImageView: ImageView get() {
        return baseView.findViewById<ImageView>(R.id.iv_box)
    }

    override val sign7View: View get() {
        return baseView.findViewById<View>(R.id.ll_sign7)
    }


    override val redTag: View get() {
        return baseView.findViewById<View>(R.id.rl_red_tag)
    }

    override val redTagTextView: TextView get() {
        return baseView.findViewById<TextView>(R.id.tv_red_tag)
    }

    override val diamondTag: View get() {
        return baseView.findViewById<View>(R.id.rl_diamond_tag)
    }

    override val diamondTagTextView: TextView get() {
        return baseView.findViewById<TextView>(R.id.tv_diamond_tag)
    }

    override val barrageView: BarrageView get() {
        return baseView.findViewById<BarrageView>(R.id.barrage_view)
    }

    /**
     * Null whenever the KsContentPage feed is in use, or before SDK initialisation has finished.
     */
    override val iDPWidget: IDPWidget? get() {
        return mIdpWidget
    }

    override val hidden: Boolean get() {
        return isHidden
    }

    /**
     * Every lifecycle override forwards to the presenter after calling super, which requires
     * mPresenter to be initialised.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    /**
     * Forwards the pager visibility hint so the presenter can react to the tab being shown or
     * left.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mPresenter.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Fires when the host shows or hides this fragment; the hidden getter reads the same state
     * through isHidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mPresenter.onHiddenChanged(hidden)
    }

    /**
     * Page pause and page leave stop RoundHandler, while video events only start or pause it;
     * completion and errors pause it rather than stop it.
     */
    private fun setupKsVideo() {
        mKsContentPage?.setPageListener(object : KsContentPage.PageListener {
            override fun onPageEnter(enter: KsContentPage.ContentItem?) {
                LogUtils.e("onPageEnter")
            }

            override fun onPageResume(enter: KsContentPage.ContentItem?) {
                LogUtils.e("onPageResume")
            }

            override fun onPagePause(enter: KsContentPage.ContentItem?) {
                LogUtils.e("onPagePause")
                RoundHandler.stop()
            }

            override fun onPageLeave(enter: KsContentPage.ContentItem?) {
                LogUtils.e("onPageLeave")
                RoundHandler.stop()
            }

        })
        mKsContentPage?.setVideoListener(object : KsContentPage.VideoListener {
            override fun onVideoPlayStart(enter: KsContentPage.ContentItem?) {
                LogUtils.e("onVideoPlayStart")
                RoundHandler.start()

            }

            override fun onVideoPlayPaused(enter: KsContentPage.ContentItem?) {
                LogUtils.e("onVideoPlayPaused")
                RoundHandler.pause()
            }

            override fun onVideoPlayResume(enter: KsContentPage.ContentItem?) {
                LogUtils.e("onVideoPlayResume")
                RoundHandler.start()
            }

            override fun onVideoPlayCompleted(enter: KsContentPage.ContentItem?) {
                LogUtils.e("onVideoPlayCompleted")
                RoundHandler.pause()
            }

            override fun onVideoPlayError(
                enter: KsContentPage.ContentItem?,
                what: Int,
                extra: Int
            ) {
                LogUtils.e("onVideoPlayError")
                RoundHandler.pause()
            }
        })
    }

    override fun showFinger(value: Boolean) {
        // The counter is raised before the finger animation and lowered only when the finger is
        // tapped, so it stays raised for as long as the finger waits.
        RoundHandler.alertCoverCount++
        AnimaUtils.showFinger(redBagView) {
            InitUtils.sendEvent("home_finger_click")
            BusHelper.showFragmentByTitle("提现")
            RoundHandler.alertCoverCount--
        }
    }
}
