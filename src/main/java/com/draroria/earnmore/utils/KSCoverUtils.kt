/*
 * Adds a cover layout on top of an activity that shows a short-video content page, and drives
 * RoundHandler from that page's video and page callbacks. One lazily created instance keeps a weak
 * reference to the activity. startKsVideo must run first, because the cover views it inflates are
 * what RoundHandler.setup and the reward animations look up by ID. The two reward calls hit the
 * same endpoint with different type values, and on code 0 they restart RoundHandler and animate
 * the red bag.
 */
package com.draroria.earnmore.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.otherViews.RedBagView
import com.draroria.earnmore.otherViews.RoundRedBagView
import com.brararel.kwnet.ApiNet
import com.kwad.sdk.api.KsContentPage
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coroutines launched from this class use MainScope, so code after each withContext block resumes
 * on the main thread and can touch views.
 */
class KSCoverUtils : KsContentPage.VideoListener, KsContentPage.PageListener, CoroutineScope by (MainScope()) {


    companion object {
        /**
         * This is the single shared instance, so each call to startKsVideo replaces the activity
         * that an earlier call stored.
         */
        val instance: KSCoverUtils by lazy { KSCoverUtils() }

        fun startKsVideo(activity: Activity) {
            // The reference must be set before createView, because createView reads it and does
            // nothing while it is null.
            instance.weakActivity = WeakReference(activity)
            instance.createView()
            InitUtils.sendEvent("short_video_play_open")
        }

        /**
         * Detaches the given activity; the handler itself was paused with its screen, and the
         * screen below may already have started it again. The weak reference is not cleared.
         */
        fun stop(activity: Activity) {
            RoundHandler.removeActivityOrFragment(activity)
        }

        fun startFirstReward() {
            instance.startFirstReward()
        }

        fun startFirstRewardLive() {
            instance.startFirstRewardLive()
        }
    }

    /**
     * This is null until startKsVideo runs. If the activity has been collected, the reward calls
     * still restart RoundHandler but skip the animation.
     */
    private var weakActivity: WeakReference<Activity>? = null
    private fun startFirstReward() {
        launch {
            // The request runs on the IO dispatcher, and its result comes back on the main scope.
            val it = withContext(Dispatchers.IO) {
                ApiNet.go<RewardResultEntity>(
                    "/reward/video/rewardVideo",
                    mapOf("rewardVideoType" to 2)
                )
            }
            // Any code other than 0 is dropped without action. A null data or allRed is passed on
            // to AnimaUtils as is.
            if (it.code == 0) {
                RoundHandler.startByRefreshData()
                weakActivity?.get()?.let { activity ->
                    AnimaUtils.start(
                        it.data?.allRed,
                        activity.findViewById<RedBagView>(R.id.redBag)
                    ) {
                        // This runs when the red-bag animation finishes.
                        RoundHandler.refreshDataByNoZero()
                    }
                }
            }
        }
    }
    /**
     * Same flow as startFirstReward, except that rewardVideoType is 6 instead of 2.
     */
    private fun startFirstRewardLive() {
        launch {
            val it = withContext(Dispatchers.IO) {
                ApiNet.go<RewardResultEntity>(
                    "/reward/video/rewardVideo",
                    mapOf("rewardVideoType" to  6)
                )
            }
            if (it.code == 0) {
                RoundHandler.startByRefreshData()
                weakActivity?.get()?.let { activity ->
                    AnimaUtils.start(
                        it.data?.allRed,
                        activity.findViewById<RedBagView>(R.id.redBag)
                    ) {
                        RoundHandler.refreshDataByNoZero()
                    }
                }
            }
        }
    }


    private fun createView() {
        weakActivity?.get()?.let { activity ->
            activity.addContentView(
                View.inflate(activity, R.layout.ks_video_cover, null),
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            setupBaseView(activity)

        }
    }

    private fun setupBaseView(activity: Activity) {
        val flCover = activity.findViewById<RelativeLayout>(R.id.fl_cover)
        val layoutParams = flCover.layoutParams as RelativeLayout.LayoutParams
        // Pushes the cover down by the navigation bar height, adapted through px2pxAuto.
        layoutParams.topMargin = BarUtils.getNavBarHeight().px2pxAuto(activity)
        flCover.layoutParams = layoutParams

        // Both bags finish the activity, then wait 500 ms in the shared scope before showing the
        // fragment with that title. The scope outlives the finished activity.
        activity.findViewById<RedBagView>(R.id.redBag).setOnClickListener {
            activity.finish()
            launch {
                delay(500)
                BusHelper.showFragmentByTitle("提现")
            }
        }
        activity.findViewById<RedBagView>(R.id.diamondBag).setOnClickListener {
            activity.finish()
            launch {
                delay(500)
                BusHelper.showFragmentByTitle("提现")
            }
        }
        // This must come after the layout is inflated. Before that, these findViewById calls would
        // find none of the cover views.
        RoundHandler.setup(
            activity.findViewById<RoundRedBagView>(R.id.roundRedBagView),
            activity.findViewById<RedBagView>(R.id.redBag),
            activity.findViewById<RedBagView>(R.id.diamondBag),
            activity
        )
    }

    override fun onVideoPlayStart(item: KsContentPage.ContentItem?) {
        LogUtils.e("onVideoPlayStart")
        // Play start, resume and page resume all call start, so start may run while the handler is
        // already running.
        RoundHandler.start()
    }

    override fun onVideoPlayPaused(item: KsContentPage.ContentItem?) {
        LogUtils.e("onVideoPlayPaused")
        RoundHandler.pause()
    }

    override fun onVideoPlayResume(item: KsContentPage.ContentItem?) {
        LogUtils.e("onVideoPlayResume")
        RoundHandler.start()
    }

    override fun onVideoPlayCompleted(item: KsContentPage.ContentItem?) {
        LogUtils.e("onVideoPlayCompleted")
        RoundHandler.pause()

    }

    override fun onVideoPlayError(item: KsContentPage.ContentItem?, p1: Int, p2: Int) {
        LogUtils.e("onVideoPlayError")
        RoundHandler.pause()
    }

    /**
     * Entering a page only logs. Counting begins on onVideoPlayStart or onPageResume.
     */
    override fun onPageEnter(item: KsContentPage.ContentItem?) {
        LogUtils.e("onPageEnter")
    }

    override fun onPageResume(item: KsContentPage.ContentItem?) {
        LogUtils.e("onPageResume")
        RoundHandler.start()
    }

    override fun onPagePause(item: KsContentPage.ContentItem?) {
        LogUtils.e("onPagePause")
        RoundHandler.pause()
    }

    override fun onPageLeave(item: KsContentPage.ContentItem?) {
        LogUtils.e("onPageLeave")
        // Leaving the page stops the handler. Play and page pauses only pause it.
        RoundHandler.stop()
    }
}
