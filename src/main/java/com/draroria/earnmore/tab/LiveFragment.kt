/*
 * Embeds a draw-feed widget from the content SDK in this fragment and overlays red-bag and diamond
 * counters driven by RoundHandler. On view creation, a coroutine first waits for the live service
 * to initialise if it has not already. It then builds the widget, swaps the widget's fragment into
 * the content container, wires the counters and starts RoundHandler half a second later.
 * Lifecycle, visibility-hint and hidden-state callbacks are passed on to the embedded fragment and
 * start or stop RoundHandler. While Api.SP.firstInLive is set, a cover with a pulsing finger image
 * is shown; tapping it clears the flag, posts one reward request and animates the returned total
 * into the red-bag view.
 */
package com.draroria.earnmore.tab

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseFragment
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.otherViews.RedBagView
import com.draroria.earnmore.otherViews.RoundRedBagView
import com.draroria.earnmore.utils.AnimaUtils
import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.RoundHandler
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.px2pxAuto
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * When hiddenTopMargin is true, the cover layout is not pushed down by the navigation bar height.
 */
class LiveFragment(private val hiddenTopMargin: Boolean = false) : BaseFragment() {

    private var idpWidget: IDPWidget? = null
    /**
     * setUserVisibleHint can arrive before the widget exists, so the value is cached here and
     * applied to the widget's fragment once that fragment is created.
     */
    private var userVisible = false
    /**
     * These views are assigned inside the coroutine in onViewCreated after the widget fragment is
     * committed, not when the view is first created.
     */
    internal lateinit var mRedBagView: RedBagView
    private lateinit var mDiamondView: RedBagView
    private lateinit var mRoundRedBagView: RoundRedBagView
    /**
     * Kept so hideCover can cancel the finger animation, which repeats without end.
     */
    private var mValueAnimator: ValueAnimator? = null


    override fun getLayoutId(): Int =
        R.layout.fragment_live

    override fun onViewCreated(view: View) {
        baseView.findViewById<RelativeLayout>(R.id.fl_cover_live).apply {
            // The layout params are cast to FrameLayout.LayoutParams, so the parent of
            // fl_cover_live must be a FrameLayout.
            if (!hiddenTopMargin) (layoutParams as FrameLayout.LayoutParams).let {
                it.topMargin = BarUtils.getNavBarHeight().px2pxAuto(requireContext())
                layoutParams = it
            }
        }
        launch {
            // Suspends until InitUtils.adVideoSdkInit calls back; the boolean it passes is
            // ignored, so the widget is created whether or not initialisation succeeded.
            if (DPSdk.liveService() == null || !DPSdk.liveService().isLiveInited) {
                withContext(Dispatchers.Default) {
                    suspendCoroutine<Boolean> {
                        InitUtils.adVideoSdkInit(requireContext(), "SDK_Setting_5351567.json") { ok ->
                            it.resume(ok)
                        }
                    }
                }
            }
            idpWidget = DPSdk.factory().createDraw(
                DPWidgetDrawParams.obtain()
                    .drawContentType(2)
                    .drawChannelType(2)
                    .adOffset(49)//控制信息流广告距离当前vp的 item 数
                    .enableRefresh(true)//是否支持刷新
                    .hideFollow(true)//是否隐藏关注入口
                    .hideChannelName(true)
                    .hideClose(true, null)
            )
            idpWidget?.fragment?.userVisibleHint = userVisible
            // commitNow attaches the widget fragment synchronously, before the counters and
            // RoundHandler are set up below.
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_content_live, idpWidget!!.fragment)
                .commitNow()
            mDiamondView = baseView.findViewById(R.id.diamondBag)
            mRedBagView = baseView.findViewById(R.id.redBag)
            mRoundRedBagView = baseView.findViewById(R.id.roundRedBagView)
            // Both counters log their own event and then switch to the same tab by its title.
            mDiamondView.setOnClickListener {
                InitUtils.sendEvent("live_zuanshitixian")
                BusHelper.showFragmentByTitle("提现")
            }
            mRedBagView.setOnClickListener {
                InitUtils.sendEvent("live_hongbaotixian")
                BusHelper.showFragmentByTitle("提现")
            }
            // RoundHandler receives all three views and this fragment, and start is called only
            // after a 500 ms pause; onHiddenChanged uses the same delay.
            RoundHandler.setup(mRoundRedBagView, mRedBagView, mDiamondView, this@LiveFragment)
            delay(500)
            RoundHandler.start()
        }
        // The cover visibility is set outside the coroutine, so it does not wait for SDK
        // initialisation.
        if (Api.SP.firstInLive) {
            baseView.findViewById<View>(R.id.fl_cover).visibility = View.VISIBLE
            baseView.findViewById<ImageView>(R.id.iv_live_finger).loadNetworkImage(Api.Image.withdrawFinger)
            scaleAnimationView(baseView.findViewById(R.id.iv_live_finger))
        } else {
            baseView.findViewById<View>(R.id.fl_cover).visibility = View.GONE
        }
        baseView.findViewById<View>(R.id.llFirstIn)?.setOnClickListener {
            if (Api.SP.firstInLive) {
                // The flag is cleared before the request is sent, so the reward is asked for at
                // most once even if the request then fails.
                Api.SP.firstInLive = false
                launch {
                    val response: BaseEntity<RewardResultEntity> = withContext(Dispatchers.IO) {
                        val params = mapOf("rewardVideoType" to 6)
                        // Every failure path returns a BaseEntity with code -1 instead of
                        // throwing, so the single code check after the request handles all of
                        // them.
                        if (!NetworkUtils.isConnected()) {
                            BaseEntity<RewardResultEntity>(-1, null, "当前网络不可用", false)
                        } else {
                            val request = ApiNet.instance.createRequest("/reward/video/rewardVideo", params, "post")
                            val call = ApiNet.instance.mClient.newCall(request)
                            try {
                                val httpResponse = call.execute()
                                if (httpResponse.code != 200) {
                                    LogUtils.e(call.request().url, call.request().headers, httpResponse.code, httpResponse.message)
                                    BaseEntity<RewardResultEntity>(-1, null, httpResponse.message ?: "网络请求错误", false)
                                } else {
                                    // A missing body becomes an empty string; if Gson yields null,
                                    // the same -1 error entity is used.
                                    val json = httpResponse.body?.string() ?: ""
                                    LogUtils.e(call.request().url, call.request().headers, json)
                                    GsonUtils.fromJson<BaseEntity<RewardResultEntity>>(
                                        json,
                                        GsonUtils.getType(BaseEntity::class.java, RewardResultEntity::class.java)
                                    ) ?: BaseEntity<RewardResultEntity>(-1, null, "网络请求错误", false)
                                }
                            } catch (e: Exception) {
                                BaseEntity<RewardResultEntity>(-1, null, "网络请求错误", false)
                            }
                        }
                    }
                    // Only code 0 counts as success; any other code leaves the counters as they
                    // are.
                    if (response.code != 0) return@launch
                    RoundHandler.startByRefreshData()
                    // Animates the returned allRed value, which may be null, into mRedBagView and
                    // calls RoundHandler.refreshDataByNoZero when the animation finishes.
                    AnimaUtils.start(response.data?.allRed, mRedBagView) {
                        RoundHandler.refreshDataByNoZero()
                    }
                }
                // The cover is hidden right after the tap, without waiting for the reward
                // response.
                hideCover()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        idpWidget?.fragment?.onResume()
        // RoundHandler is not restarted while the fragment is hidden; onHiddenChanged restarts it
        // once the fragment is shown again.
        if (!isHidden) RoundHandler.start()
    }

    override fun onPause() {
        super.onPause()
        idpWidget?.fragment?.onPause()
        // RoundHandler is stopped in both onPause and onDestroy.
        RoundHandler.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        RoundHandler.stop()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        idpWidget?.let {
            it.fragment?.userVisibleHint = isVisibleToUser
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        idpWidget?.fragment?.onHiddenChanged(hidden)
        // When the fragment is shown again, RoundHandler restarts after the same 500 ms delay used
        // at setup.
        if (hidden) RoundHandler.stop()
        else {
            launch {
                delay(500)
                RoundHandler.start()
            }
        }
        LogUtils.e("-----------------", hidden)
    }

    fun hideCover() {
        baseView.findViewById<View>(R.id.fl_cover).visibility = View.GONE
        mValueAnimator?.cancel()
    }

    fun scaleAnimationView(view: View) {
        mValueAnimator = ValueAnimator().apply {
            // The keyframes 0, 0.4, -0.2 and 0 give scales of 1, 1.4, 0.8 and 1 over 500 ms,
            // repeating until hideCover cancels the animation.
            setFloatValues(0f, 0.4f, -0.2f, 0f)
            duration = 500
            cancel()
            removeAllUpdateListeners()
            setTarget(null)
            setRepeatCount(ValueAnimator.INFINITE)
            addUpdateListener { animation: ValueAnimator ->
                val value = animation.animatedValue as Float
                // The same factor is applied to both axes, so the finger image grows and shrinks
                // without changing its shape.
                val scale = 1 + value
                val scaleX = scale
                val scaleY = scale
                view.scaleX = scaleX
                view.scaleY = scaleY
            }
            start()
        }
    }

}
