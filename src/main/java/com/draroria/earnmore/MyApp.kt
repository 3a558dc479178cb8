/*
 * Sets up app-wide state when the process starts, then watches every activity's lifecycle to send
 * analytics events, hide covers and time rewards, choosing each action by the activity's simple
 * class name. onCreate stores the singleton, clears the sign-dialog flag, pre-initialises Umeng,
 * registers the callbacks and finally calls PlayTool.playInit. The firstInTube and firstInLive
 * flags in Api.SP are shared by two steps: the creation callback reads them to hide covers, and
 * the delayed player tasks clear them once the first reward has started. The pause and destroy
 * callbacks hand the two player screens back to RoundHandler and KSCoverUtils.
 */
package com.draroria.earnmore

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.draroria.earnmore.entity.EventEntity
import com.draroria.earnmore.tab.LiveAndTubeFragment
import com.draroria.earnmore.tab.LiveFragment
import com.draroria.earnmore.tab.NovelAndTubeFragment
import com.draroria.earnmore.tab.TubeFragment
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.KSCoverUtils
import com.draroria.earnmore.utils.PlayTool
import com.draroria.earnmore.utils.RoundHandler
import com.brararel.kwnet.Api
import com.umeng.umcrash.UMCrash
import org.greenrobot.eventbus.EventBus

class MyApp : Application() {

    companion object {
        /**
         * Assigned first thing in onCreate, so reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: MyApp
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Cleared on each process start, so any reader sees false until something sets it during
        // this run.
        Api.SP.showedSignDialog = false
        InitUtils.umengPreInit(this)

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                LogUtils.e(activity::class.java.name)
                // Every created activity except LaunchActivity sends an open event keyed by its
                // simple class name; matching is by simple name, so renaming a class changes which
                // branch runs.
                if (activity::class.java.simpleName != "LaunchActivity") {
                    InitUtils.sendEvent(
                        activity::class.java.simpleName,
                        mapOf("type" to "open")
                    )
                }
                // While the first tube visit is still pending, each new activity hides the
                // TubeFragment cover, looking directly in MainActivity and one level down inside a
                // LiveAndTubeFragment or NovelAndTubeFragment host.
                if (Api.SP.firstInTube) {
                    val mainActivity =
                        ActivityUtils.getActivityList()?.find { it is MainActivity } as? MainActivity

                    mainActivity?.supportFragmentManager?.fragments?.find { it is TubeFragment }
                        ?.let { (it as TubeFragment).hideCover() }

                    mainActivity?.supportFragmentManager?.fragments?.find { it is LiveAndTubeFragment || it is NovelAndTubeFragment }
                        ?.childFragmentManager?.fragments?.find { it is TubeFragment }
                        ?.let { (it as TubeFragment).hideCover() }

                }
                // Same search for LiveFragment, but only LiveAndTubeFragment is checked as a
                // nested host.
                if (Api.SP.firstInLive) {
                    val mainActivity =
                        ActivityUtils.getActivityList()?.find { it is MainActivity } as? MainActivity

                    mainActivity?.supportFragmentManager?.fragments?.find { it is LiveFragment }
                        ?.let { (it as LiveFragment).hideCover() }

                    mainActivity?.supportFragmentManager?.fragments?.find { it is LiveAndTubeFragment }
                        ?.childFragmentManager?.fragments?.find { it is LiveFragment }
                        ?.let { (it as LiveFragment).hideCover() }

                }
                // Both player branches wait 500 ms on the main looper; the first-visit flags are
                // cleared only inside those delayed tasks, so activities created during the delay
                // still see them as true.
                when (activity::class.java.simpleName) {
                    "EpisodeDetailActivity" -> Handler(Looper.getMainLooper()).postDelayed({
                        KSCoverUtils.startKsVideo(activity)
                        if (Api.SP.firstInTube) {
                            Api.SP.firstInTube = false
                            RoundHandler.setThirdRound()

                            KSCoverUtils.startFirstReward()
                        }
                    }, 500)
                    "DefaultLivePlayerActivity" -> {
                        InitUtils.sendEvent("zhibo_tab_zhibojian_click")
                        Handler(Looper.getMainLooper()).postDelayed({
                            KSCoverUtils.startKsVideo(activity)

                            // Unlike the episode branch, the live branch sets the third round on
                            // every entry, not only the first.
                            RoundHandler.setThirdRound()
                            if (Api.SP.firstInLive) {
                                Api.SP.firstInLive = false

                                KSCoverUtils.startFirstRewardLive()
                            }
                        }, 500)
                    }
                    "NovelReaderActivity" -> {
                        InitUtils.sendEvent("duanju_xs_jianjie_show")
                    }
                }
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
                // Only the two player screens pause RoundHandler; every other activity passes
                // through.
                when (activity::class.java.simpleName) {
                    "DefaultLivePlayerActivity", "EpisodeDetailActivity" -> RoundHandler.pause()
                }
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                LogUtils.e(activity::class.java.name)
                // Player screens are stopped through KSCoverUtils, and closing ChatActivity posts
                // a close event on the default EventBus for any subscriber.
                when (activity::class.java.simpleName) {
                    "DefaultLivePlayerActivity", "EpisodeDetailActivity" -> KSCoverUtils.stop(
                        activity
                    )
                    "ChatActivity" -> {
                        EventBus.getDefault().post(
                            EventEntity(
                                "SM_CUSTOM_SERVICE_CLOSE"
                            )
                        )
                    }
                }
                // Unlike the open event, the close event is sent for every activity,
                // LaunchActivity included.
                InitUtils.sendEvent(activity::class.java.simpleName, mapOf("type" to "close"))
            }

        })
        // Runs after the callbacks are registered.
        PlayTool.playInit(this)

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    /**
     * 错误捕获，上传
     */
    private fun onCrashReport(
        thread: Thread,
        e: Throwable,
        isFatal: Boolean,
        isForced: Boolean,
    ) {
        // Tags the report with the version name and the version code as a string before logging
        // the throwable as a custom log.
        UMCrash.setAppVersion(
            AppUtils.getAppVersionName(),
            AppUtils.getAppVersionCode().toString(),
            ""
        )
        UMCrash.generateCustomLog(e, "DefenseCrash")
    }


}
