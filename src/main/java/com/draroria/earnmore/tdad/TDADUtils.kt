/*
 * Wraps the TopOn (AnyThink) ad SDK so callers can show rewarded video, splash, two kinds of
 * interstitial and banner ads through static companion functions. All state lives in one lazily
 * created instance. Its private fields hold each reusable ad object and the pending result
 * callback for it, and the companion code reads and writes them as instance fields. Reward, hot
 * interstitial and half interstitial ads must first be loaded through their load function before
 * the matching open function can show them; an open call with nothing ready answers at once with
 * Fail or Loading and may start a reload. SDK listener events become one AdInfoM per request, and
 * each callback field is cleared right after it is called so later events don't answer the same
 * request again.
 */
package com.draroria.earnmore.tdad

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.PlayTool
import com.draroria.earnmore.utils.addToponATAdInfo
import com.draroria.earnmore.utils.showBigTextToast
import com.draroria.earnmore.utils.showOtherBigTextToast
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.Api

/**
 * TopOn广告 工具类
 */
class TDADUtils {

    companion object {
        /**
         * The single shared holder of ad objects and callbacks, created by lazy on first use and
         * used by every companion function.
         */
        val instance by lazy { TDADUtils() }

        /**
         * 加载激励视频广告
         */
        fun loadRewardVideoAd(rewardLoadResultCallback: ((Boolean) -> Unit)? = null) {
            // The placement is taken from the config's reward scene entry only when that entry is
            // non-empty; otherwise the initial value goes to the SDK.
            var placement = ""
            MyUser.adConfig?.let {
                if (it.adscene?.reward?.isNotEmpty() == true)
                    placement = it.adscene.reward
            }

            // Only the first call builds and loads the ad. Later calls do nothing, so their
            // rewardLoadResultCallback is never stored or called. Reloads after that happen in
            // onRewardedVideoAdClosed and openRewardVideoAd.
            if (instance.mRewardVideoAd == null) {
                // The ad is bound to whichever activity is on top at the first call.
                instance.mRewardVideoAd = ATRewardVideoAd(ActivityUtils.getTopActivity(), placement)
                instance.mRewardVideoAd?.setAdListener(object : ATRewardVideoListener {
                    override fun onRewardedVideoAdLoaded() {
                        LogUtils.e("onRewardedVideoAdLoaded")
                        // Load success is reported once; clearing the field keeps later automatic
                        // reloads from calling it again.
                        instance.rewardLoadResultCallback?.invoke(true)
                        instance.rewardLoadResultCallback = null
                    }

                    override fun onRewardedVideoAdFailed(p0: AdError?) {
                        LogUtils.e("onRewardedVideoAdFailed", p0?.toString())
                        // A load failure ends both any open request waiting in rewardCallback,
                        // with Fail, and the pending load callback, with false.
                        instance.rewardCallback?.invoke(AdInfoM(null, ResultType.Fail))
                        instance.rewardCallback = null
                        instance.rewardLoadResultCallback?.invoke(false)
                        instance.rewardLoadResultCallback = null
                    }

                    override fun onRewardedVideoAdPlayStart(atAdInfo: ATAdInfo?) {
                        // Impression info is handed to addToponATAdInfo when playback starts.
                        addToponATAdInfo(atAdInfo)
                        LogUtils.e("onRewardedVideoAdPlayStart", atAdInfo?.toString())
                    }

                    override fun onRewardedVideoAdPlayEnd(atAdInfo: ATAdInfo?) {
                        LogUtils.e("onRewardedVideoAdPlayEnd", atAdInfo?.toString())
                    }

                    override fun onRewardedVideoAdPlayFailed(p0: AdError?, atAdInfo: ATAdInfo?) {
                        LogUtils.e("onRewardedVideoAdPlayFailed", p0?.toString())
                        // A playback failure ends the request with Fail. hasReward is left as is,
                        // because the next open resets it.
                        instance.rewardCallback?.invoke(AdInfoM(null, ResultType.Fail))
                        instance.rewardCallback = null
                    }

                    override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo?) {
                        LogUtils.e("onRewardedVideoAdClosed", atAdInfo?.toString())

                        // The next ad starts loading before the result is reported, so a following
                        // openRewardVideoAd may already find it ready.
                        instance.mRewardVideoAd?.load()

                        // Only onReward sets hasReward, and openRewardVideoAd resets it, so the
                        // flag tells whether this viewing earned the reward. A close after
                        // onReward gives Success with the ad info; a close without it gives Jump
                        // with null info.
                        if (instance.hasReward) {
                            instance.rewardCallback?.invoke(AdInfoM(atAdInfo, ResultType.Success))
                            instance.rewardCallback = null
                        } else {
                            instance.rewardCallback?.invoke(AdInfoM(null, ResultType.Jump))
                            instance.rewardCallback = null
                        }
                    }

                    override fun onRewardedVideoAdPlayClicked(atAdInfo: ATAdInfo?) {
                        LogUtils.e("onRewardedVideoAdPlayClicked", atAdInfo?.toString())
                    }

                    override fun onReward(atAdInfo: ATAdInfo?) {
                        LogUtils.e("onReward")
                        // This only marks the reward; the caller hears about it on close.
                        instance.hasReward = true
                    }
                })
                // The device id is attached under user_id as a local extra on this ad object.
                instance.mRewardVideoAd?.setLocalExtra(mutableMapOf<String, Any>().apply {
                    put("user_id", Api.SP.deviceId)
                })

                // The callback is stored before load() so the listener finds it when the load
                // result arrives.
                instance.rewardLoadResultCallback = rewardLoadResultCallback
                instance.mRewardVideoAd?.load()

            }
        }

        /**
         * 打开广告
         * @param [message] 播放广告前显示的文字
         */
        fun openRewardVideoAd(
            scenario: String? = null,
            message: String? = null,
            sku: String? = null,
            rewardCallback: ((AdInfoM) -> Unit)? = null
        ) {
            // A request that is still waiting blocks new ones: the new caller gets Fail at once,
            // and the pending callback stays in place.
            if (instance.rewardCallback != null) {
                rewardCallback?.invoke(AdInfoM(null, ResultType.Fail))
                return
            }
            // The flag is reset so that only an onReward during this show counts.
            instance.hasReward = false
            instance.rewardCallback = rewardCallback
            // If loadRewardVideoAd was never called, the ad object is null. isAdReady and
            // isLoading are then both false, the safe call skips load(), and the caller gets Fail.
            if (instance.mRewardVideoAd?.isAdReady == true) {
                // A non-empty message selects showOtherBigTextToast with that message; otherwise
                // showBigTextToast gets the scenario alone.
                if (message?.isNotEmpty() == true) {
                    showOtherBigTextToast(scenario, message)
                } else {
                    showBigTextToast(scenario)
                }
                PlayTool.playWatchVideo()
                // The callback stays stored; the listener answers it later on close or on failure.
                instance.mRewardVideoAd?.show(ActivityUtils.getTopActivity(), scenario)
            } else {
                // If the ad is not ready but still loading, the caller gets Loading. If it is not
                // loading, a new load starts and the caller gets Fail, so a later retry may
                // succeed.
                val isLoading = instance.mRewardVideoAd?.checkAdStatus()?.isLoading() == true
                if (isLoading) {
                    instance.rewardCallback?.invoke(AdInfoM(null, ResultType.Loading))
                    instance.rewardCallback = null
                } else {
                    instance.mRewardVideoAd?.load()
                    instance.rewardCallback?.invoke(AdInfoM(null, ResultType.Fail))
                    instance.rewardCallback = null
                }
            }
        }

        /**
         * 打开闪屏广告
         */
        fun openSplashAd(
            activity: Activity,
            container: ViewGroup,
            splashCallback: ((AdInfoM) -> Unit)? = null,
            loading: (() -> Unit)? = null
        ) {
            // The same placement rule as the reward ad applies, using the config's splash entry.
            var placement = ""

            MyUser.adConfig?.let {
                if (it.adscene?.splash?.isNotEmpty() == true)
                    placement = it.adscene.splash
            }


            // A new call replaces any earlier splash callback, and the earlier one is never
            // called.
            instance.splashCallback = splashCallback
            // Each call makes a fresh ATSplashAd bound to the given activity.
            instance.mSplashAd = ATSplashAd(activity, placement, object : ATSplashAdListener {
                override fun onAdLoaded(p0: Boolean) {
                    // loading runs on every load result, whether the ad is then shown or not.
                    loading?.invoke()
                    LogUtils.e("onAdLoaded", p0.toString())
                    // The ad is shown only when the SDK's flag is false, the app is in the
                    // foreground and a caller is still waiting. For example, a load that arrives
                    // while the app is in the background ends with Fail. The reference is dropped
                    // after show, but the listener keeps reporting through splashCallback.
                    if (!p0 && AppUtils.isAppForeground() && instance.splashCallback != null) {
                        instance.mSplashAd?.show(activity, container)
                        instance.mSplashAd = null
                    } else {
                        instance.splashCallback?.invoke(AdInfoM(null, ResultType.Fail))
                        instance.splashCallback = null
                    }
                }

                override fun onAdLoadTimeout() {
                    instance.splashCallback?.invoke(AdInfoM(null, ResultType.Fail))
                    instance.splashCallback = null
                }

                override fun onNoAdError(p0: AdError?) {
                    LogUtils.e("onNoAdError", p0)
                    instance.splashCallback?.invoke(AdInfoM(null, ResultType.Fail))
                    instance.splashCallback = null
                }

                override fun onAdShow(atAdInfo: ATAdInfo?) {
                    addToponATAdInfo(atAdInfo)
                    LogUtils.e("onAdShow")
                }

                override fun onAdClick(p0: ATAdInfo?) {
                    LogUtils.e("onAdClick")
                }

                override fun onAdDismiss(atAdInfo: ATAdInfo?, p1: ATSplashAdExtraInfo?) {
                    LogUtils.e("onAdDismiss")
                    // Success is reported only when the shown splash is dismissed.
                    instance.splashCallback?.invoke(AdInfoM(atAdInfo, ResultType.Success))
                    instance.splashCallback = null
                }

            })

            instance.mSplashAd?.loadAd()

        }

        /**
         * 打开热插屏
         */
        fun openHotIntersAd(scenario: String?, callback: ((AdInfoM) -> Unit)? = null) {
            // This overwrites any pending interstitial callback, and openIntersAd uses the same
            // field, so a new call from either function takes over reporting.
            instance.intersCallback = callback

            // When the preloaded ad is ready, it is shown along with a toast naming the scenario,
            // or fallback text when the scenario is null.
            if (instance.mIntersAd?.isAdReady == true) {
                instance.mIntersAd?.show(ActivityUtils.getTopActivity(), scenario)
                showToast("当前广告场景：${scenario ?: "空"}")
            } else {
                // Unlike the reward ad, an interstitial that is still loading reports Fail rather
                // than Loading. When it is idle, a new load starts and the caller also gets Fail.
                val isLoading = instance.mIntersAd?.checkAdStatus()?.isLoading() == true
                if (isLoading) {
                    instance.intersCallback?.invoke(AdInfoM(null, ResultType.Fail))
                    instance.intersCallback = null
                } else {
                    instance.mIntersAd?.load()
                    instance.intersCallback?.invoke(AdInfoM(null, ResultType.Fail))
                    instance.intersCallback = null
                }
            }
        }

        /**
         * 加载热插屏广告
         */
        fun loadHotIntersAd() {
            // The default placement is used unless the config's interstitial entry is non-empty;
            // openIntersAd follows the same rule.
            var placement = "YOUR_INTERSTITIAL_PLACEMENT_ID"

            MyUser.adConfig?.let {
                if (it.adscene?.interstitial?.isNotEmpty() == true)
                    placement = it.adscene.interstitial
            }

            val topActivity = ActivityUtils.getTopActivity()

            // The ad is built and loaded only once; after each close, the listener loads the next
            // one.
            if (instance.mIntersAd == null) {
                instance.mIntersAd = ATInterstitial(topActivity, placement)
                instance.mIntersAd?.setAdListener(object : ATInterstitialListener {

                    override fun onInterstitialAdLoaded() {
                        LogUtils.e("onInterstitialAdLoaded")
                    }

                    override fun onInterstitialAdLoadFail(p0: AdError?) {
                        LogUtils.e("onInterstitialAdLoadFail", p0)
                        // A load failure ends whichever request currently sits in intersCallback,
                        // which may belong to openIntersAd.
                        instance.intersCallback?.invoke(AdInfoM(null, ResultType.Fail))
                        instance.intersCallback = null
                    }

                    override fun onInterstitialAdClicked(p0: ATAdInfo?) {
                    }

                    override fun onInterstitialAdShow(p0: ATAdInfo?) {
                        addToponATAdInfo(p0)
                    }

                    override fun onInterstitialAdClose(p0: ATAdInfo?) {
                        LogUtils.e("onInterstitialAdClose")
                        instance.intersCallback?.invoke(AdInfoM(p0, ResultType.Success))
                        instance.intersCallback = null
                        // The reload happens after reporting, so the next openHotIntersAd can find
                        // a ready ad.
                        instance.mIntersAd?.load()
                    }

                    override fun onInterstitialAdVideoStart(p0: ATAdInfo?) {
                    }

                    override fun onInterstitialAdVideoEnd(p0: ATAdInfo?) {
                    }

                    override fun onInterstitialAdVideoError(p0: AdError?) {
                        LogUtils.e("onInterstitialAdVideoError", p0)
                        instance.intersCallback?.invoke(AdInfoM(null, ResultType.Fail))
                        instance.intersCallback = null
                    }
                })
                instance.mIntersAd?.load()
            }
        }

        /**
         * 加载中插屏
         */
        fun loadHalfIntersAd() {
            // This follows the same flow as loadHotIntersAd, but reads the config's half entry and
            // reports through its own halfIntersCallback.
            var placement = "YOUR_HALF_INTERSTITIAL_PLACEMENT_ID"

            MyUser.adConfig?.let {
                if (it.adscene?.half?.isNotEmpty() == true)
                    placement = it.adscene.half
            }

            val topActivity = ActivityUtils.getTopActivity()

            if (instance.mHalfIntersAd == null) {
                instance.mHalfIntersAd = ATInterstitial(topActivity, placement)
                // 广告宽度为屏幕宽度的70%
                instance.mHalfIntersAd?.setLocalExtra(
                    mutableMapOf<String, Any>().apply {
                        // The width is truncated to Int. For example, on a 1080 px wide app
                        // screen, 1080 * 0.7 = 756.
                        put(
                            "key_width",
                            (ScreenUtils.getAppScreenWidth() * 0.7).toInt()
                        )
                    }
                )
                instance.mHalfIntersAd?.setAdListener(object : ATInterstitialListener {

                    override fun onInterstitialAdLoaded() {
                        LogUtils.e("onInterstitialAdLoaded")
                    }

                    override fun onInterstitialAdLoadFail(p0: AdError?) {
                        LogUtils.e("onInterstitialAdLoadFail", p0)
                        instance.halfIntersCallback?.invoke(AdInfoM(null, ResultType.Fail))
                        instance.halfIntersCallback = null
                    }

                    override fun onInterstitialAdClicked(p0: ATAdInfo?) {
                    }

                    override fun onInterstitialAdShow(p0: ATAdInfo?) {
                        addToponATAdInfo(p0)
                    }

                    override fun onInterstitialAdClose(p0: ATAdInfo?) {
                        LogUtils.e("onInterstitialAdClose")
                        instance.halfIntersCallback?.invoke(AdInfoM(p0, ResultType.Success))
                        instance.halfIntersCallback = null
                        // The next half-screen ad is reloaded after each close, so
                        // openHalfIntersAd can reuse the same object.
                        instance.mHalfIntersAd?.load()
                    }

                    override fun onInterstitialAdVideoStart(p0: ATAdInfo?) {
                    }

                    override fun onInterstitialAdVideoEnd(p0: ATAdInfo?) {
                    }

                    override fun onInterstitialAdVideoError(p0: AdError?) {
                        LogUtils.e("onInterstitialAdVideoError", p0)
                        instance.halfIntersCallback?.invoke(AdInfoM(null, ResultType.Fail))
                        instance.halfIntersCallback = null
                    }
                })
                instance.mHalfIntersAd?.load()
            }
        }

        /**
         * 打开中插屏
         */
        fun openHalfIntersAd(scenario: String?, callback: ((AdInfoM) -> Unit)? = null) {
            // The ready, loading and idle cases are handled as in openHotIntersAd, but applied to
            // the half-screen ad and halfIntersCallback.
            instance.halfIntersCallback = callback
            if (instance.mHalfIntersAd?.isAdReady == true) {
                instance.mHalfIntersAd?.show(ActivityUtils.getTopActivity(), scenario)
                showToast("当前广告场景：${scenario ?: "空"}")
            } else {
                val isLoading = instance.mHalfIntersAd?.checkAdStatus()?.isLoading() == true
                if (isLoading) {
                    instance.halfIntersCallback?.invoke(AdInfoM(null, ResultType.Fail))
                    instance.halfIntersCallback = null
                } else {
                    instance.mHalfIntersAd?.load()
                    instance.halfIntersCallback?.invoke(AdInfoM(null, ResultType.Fail))
                    instance.halfIntersCallback = null
                }
            }
        }
        /**
         * 打开插屏广告
         */
        fun openIntersAd(callback: ((AdInfoM) -> Unit)? = null, loading: (() -> Unit)? = null) {

            var placement = "YOUR_INTERSTITIAL_PLACEMENT_ID"

            MyUser.adConfig?.let {
                if (it.adscene?.interstitial?.isNotEmpty() == true)
                    placement = it.adscene.interstitial
            }

            instance.intersCallback = callback
            val topActivity = ActivityUtils.getTopActivity()
            // Each call makes a new ATInterstitial and shows it as soon as it loads. It is not
            // kept in mIntersAd and is not reloaded after close.
            val interstitial = ATInterstitial(topActivity, placement)
            interstitial.setAdListener(object : ATInterstitialListener {

                override fun onInterstitialAdLoaded() {
                    LogUtils.e("onInterstitialAdLoaded")
                    // loading runs just before show, on the load event.
                    loading?.invoke()
                    interstitial.show(ActivityUtils.getTopActivity())
                }

                override fun onInterstitialAdLoadFail(p0: AdError?) {
                    LogUtils.e("onInterstitialAdLoadFail", p0)
                    // Failures here clear the shared intersCallback, so they also end any hot
                    // interstitial request stored there.
                    instance.intersCallback?.invoke(AdInfoM(null, ResultType.Fail))
                    instance.intersCallback = null
                }

                override fun onInterstitialAdClicked(p0: ATAdInfo?) {
                }

                override fun onInterstitialAdShow(p0: ATAdInfo?) {
                    addToponATAdInfo(p0)
                }

                override fun onInterstitialAdClose(p0: ATAdInfo?) {
                    LogUtils.e("onInterstitialAdClose")
                    instance.intersCallback?.invoke(AdInfoM(p0, ResultType.Success))
                    instance.intersCallback = null
                }

                override fun onInterstitialAdVideoStart(p0: ATAdInfo?) {
                }

                override fun onInterstitialAdVideoEnd(p0: ATAdInfo?) {
                }

                override fun onInterstitialAdVideoError(p0: AdError?) {
                    LogUtils.e("onInterstitialAdVideoError", p0)
                    instance.intersCallback?.invoke(AdInfoM(null, ResultType.Fail))
                    instance.intersCallback = null
                }

            })

            interstitial.load()

        }

        /**
         * 添加banner广告
         */
        fun addBanner(frameLayout: FrameLayout) {
            // Each call creates a new banner view and adds it to the frame; earlier banners are
            // not removed here.
            val mBannerView = ATBannerView(ActivityUtils.getTopActivity())

            //在这里设置当前广告的placement id广告位
            var placementid = "YOUR_BANNER_PLACEMENT_ID"
            // Any non-null banner entry replaces the default here; there is no emptiness check as
            // with the other placements.
            MyUser.adConfig?.let {
                if (it.adscene?.banner != null)
                    placementid = it.adscene.banner
            }

            mBannerView.setPlacementId(placementid)
            // The banner spans the full display width in pixels, and its height wraps its content.
            val width = frameLayout.resources.displayMetrics.widthPixels
            mBannerView.setLayoutParams(
                FrameLayout.LayoutParams(
                    width,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
            frameLayout.addView(mBannerView)


            mBannerView.setBannerAdListener(object : ATBannerListener {
                override fun onBannerLoaded() {
                    LogUtils.e("onBannerLoaded")
                }

                override fun onBannerFailed(loadError: AdError?) {
                    LogUtils.e("onBannerFailed")
                }

                override fun onBannerClicked(entity: ATAdInfo?) {
                    LogUtils.e("onBannerClicked")
                }

                override fun onBannerShow(entity: ATAdInfo?) {
                    LogUtils.e("onBannerShow")
                }

                override fun onBannerClose(entity: ATAdInfo?) {
                    LogUtils.e("onBannerClose")
                    // On close, the view removes itself from its current parent if it is still
                    // attached.
                    if (mBannerView.parent != null) {
                        (mBannerView.parent as ViewGroup).removeView(mBannerView)
                    }
                }

                override fun onBannerAutoRefreshed(entity: ATAdInfo?) {
                    LogUtils.e("onBannerAutoRefreshed")
                }

                override fun onBannerAutoRefreshFail(error: AdError?) {
                    LogUtils.e("onBannerAutoRefreshFail", error?.getDesc())
                }
            })

            // The load starts only after the view is attached and its listener is set.
            mBannerView.loadAd()
        }

    }

    /**
     * Created once by loadRewardVideoAd and reused for every show and reload.
     */
    private var mRewardVideoAd: ATRewardVideoAd? = null //激励广告
    private var rewardLoadResultCallback: ((Boolean) -> Unit)? = null //激励广告读取成功回调
    /**
     * Non-null while a reward request is waiting for its result; openRewardVideoAd rejects new
     * requests until this is cleared.
     */
    private var rewardCallback: ((AdInfoM) -> Unit)? = null //激励广告回调
    private var hasReward = false //是否达成奖励

    /**
     * Held only between loadAd and show, and set to null right after show.
     */
    private var mSplashAd: ATSplashAd? = null //闪屏
    private var splashCallback: ((AdInfoM) -> Unit)? = null //回调

    /**
     * Created once by loadHotIntersAd; openIntersAd never stores its ads here.
     */
    private var mIntersAd: ATInterstitial? = null //插屏
    private var intersCallback: ((AdInfoM) -> Unit)? = null //插屏回调

    private var mHalfIntersAd: ATInterstitial? = null //中插屏
    private var halfIntersCallback: ((AdInfoM) -> Unit)? = null //插屏回调

    var appHasInit = false

    /**
     * 广告回调结果
     */
    data class AdInfoM(val info: ATAdInfo?, val type: ResultType)

    /**
     * The result kinds sent to callers. In this file, Success passes along the SDK's ad info and
     * every other kind passes null.
     */
    enum class ResultType(val message: String?) {
        Success(null),
        Fail("广告加载失败，请稍后重试"),
        Loading("数据拉取中，请稍后再试"),
        Jump("跳过广告，无法获得全部奖励"),
        Cancel(""),
        Only(""),
    }

}
