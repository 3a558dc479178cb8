/*
 * Starts the app's analytics, attribution, ad, content and novel SDKs from one object. Each method
 * builds that SDK's config, passes the application context and reports the result through an
 * optional Boolean or String callback. sendEvent is the single path for analytics events: it
 * records each event in MyUser.eventRecord and forwards it to MobclickAgent, and umengInit points
 * two modules' event handlers at it. adVideoSdkInit keeps its callback in a field until the
 * content SDK reports completion, then registers liveListener. createShortcuts rebuilds the
 * dynamic launcher shortcut from a stored switch.
 */
package com.draroria.earnmore.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.anythink.core.api.ATSDK
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.novel.pangolin.NovelConfig
import com.bytedance.novel.pangolin.NovelSDK
import com.bytedance.novel.pangolin.PangolinDocker
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.dp.ILiveListener
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.draroria.earnmore.MyApp
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.EventRecordEntity
import com.draroria.earnmore.launch.LaunchActivity
import com.brararel.kwnet.Api
import com.brararel.lottery.utils.LTUmengPointHandler
import com.brararel.savemoney.utils.UmengPointHandler
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInitCallback
import com.kwad.sdk.api.SdkConfig
import com.reyun.mobdna.MobMain
import com.reyun.mobdna.Models
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash
import java.util.Date

object InitUtils {
    private var csjInitCallback: ((Boolean) -> Unit)? = null
    /**
     * Holds adVideoSdkInit's callback between DPSdk.init and onInitComplete; a second call before
     * completion replaces the first callback, which then never fires.
     */
    private var adVideoSdkInitCallback: ((Boolean) -> Unit)? = null

    /**
     * Configures ATSDK, then turns on its integration check and network debug logging, and logs
     * the SDK version and the test-mode device info it reports.
     */
    fun atSdkInit(context: Context){
        ATSDK.init(context, "", "YOUR_ANYTHINK_APP_KEY")
        ATSDK.integrationChecking(context.applicationContext)
        ATSDK.setNetworkLogDebug(true)
        LogUtils.e(ATSDK.getSDKVersionName())
        ATSDK.testModeDeviceInfo(context) {
            LogUtils.e(it)
        }
    }

    fun mobInit(context: Context, channel:String, oId:String, appKey:String, resultCallback:((String)->Unit)?) {
        // MobMain.init takes a lambda that forwards its messages to resultCallback; when init
        // itself returns false, resultCallback is invoked right away so the caller is still
        // answered.
        if (MobMain.getInstance().init(context.applicationContext, channel, oId,
                appKey) { msg: String ->
                resultCallback?.invoke(msg)
            }) Models.cc()
        else {
            resultCallback?.invoke("")
        }
    }

    fun appLogInit(context: Context, appId:String, channel: String) {
        val config = InitConfig(appId, channel)
        config.setUriConfig(0)
        config.setAutoStart(true)
        // Set before AppLog.init, so it is already in place when the SDK starts with autoStart on.
        AppLog.setEncryptAndCompress(true)
        AppLog.init(context.applicationContext, config)
    }

    fun adSdkInit(context: Context, appId:String, appName:String, callback:((Boolean)->Unit)?) {
        val config = TTAdConfig.Builder()
            .appId(appId)
            .appName(appName)
            .titleBarTheme(1)
            .allowShowNotify(true)
            .debug(false)
            .directDownloadNetworkType(7)
            .supportMultiProcess(true)
            .build()

        // Passing the application context keeps the SDK from holding an Activity; the failure code
        // and message are dropped, so callers see only false.
        TTAdSdk.init(context.applicationContext, config, object : TTAdSdk.InitCallback {
            override fun success() {
                callback?.invoke(true)
            }

            override fun fail(code: Int, msg: String?) {
                callback?.invoke(false)
            }
        })
    }

    fun getOaid(callback: (String) ->Unit) {
        // Uses MyApp.instance rather than a caller's context; a null OAID becomes an empty string,
        // so the callback always receives a non-null String.
        UMConfigure.getOaid(MyApp.instance) {
            callback.invoke(it ?: "")
        }
    }

    fun umengPreInit(application: Application){
        UMConfigure.preInit(application, "", "default")
    }

    fun umengInit(context: Context) {
        UMConfigure.setLogEnabled(true)
        val bundle = Bundle().apply {
            putBoolean("enableJavaLog", false)
            putBoolean("enableNativeLog", false)
            putBoolean("enableANRLog", false)
            putBoolean("enablePaLog", false)
            putBoolean("enableLaunchLog", false)
            putBoolean("enableMemLog", false)
        }
        // These crash-module options, all switched off, are handed to UMCrash before
        // UMConfigure.init is called.
        UMCrash.initConfig(bundle)
        UMConfigure.init(context.applicationContext, "", "defailt",
            UMConfigure.DEVICE_TYPE_PHONE, "")
        UMConfigure.setLogEnabled(true)

        // Both modules' event hooks are routed into sendEvent, so their events are also recorded
        // in MyUser.eventRecord and sent through MobclickAgent.
        UmengPointHandler.setHandler { eventId, map -> sendEvent(eventId, map) }
        LTUmengPointHandler.setHandler { eventId, map -> sendEvent(eventId, map) }

    }

    fun adVideoSdkInit(context: Context,  jsonString:String, callback: ((Boolean) -> Unit)? ){
        LogUtils.e("================>穿山甲内容SDK初始化开始")
        val liveConfig = DPSdkConfig.LiveConfig().apply {
            this.mIsAndroidX = true
            this.generalAppId = "YOUR_LIVE_APP_ID"
        }
        adVideoSdkInitCallback = callback
        val config = DPSdkConfig.Builder()
            .debug(false)
            .liveConfig(liveConfig)
            .needInitAppLog(true)
            .initListener(object : DPSdkConfig.InitListener{
                override fun onInitComplete(isSuccess: Boolean) {
                    adVideoSdkInitCallback?.invoke(isSuccess)
                    // Clearing the field means any later completion reaches no callback, and the
                    // caller's lambda is not kept alive.
                    adVideoSdkInitCallback = null
                    Log.e("initUtils", "live init register")
                    LogUtils.e("================>穿山甲内容SDK初始化结束->$isSuccess")
                    LogUtils.e("================>注册直播监听")
                    // liveListener is declared further down, but this runs only after InitUtils
                    // has been initialised, so it is non-null here.
                    DPSdk.liveService().registerLiveListener(liveListener)
                }

            }).build()
        DPSdk.init(context.applicationContext, jsonString, config)
    }

    fun sendEvent(eventId: String, map: Map<String, Any?>? = null) {
        // Newest events go to index 0; once the list passes 100 entries the last, oldest one is
        // dropped. For example, the 101st event brings the size to 101, and removeLast returns it
        // to 100.
        MyUser.eventRecord.add(0, EventRecordEntity(eventId, TimeUtils.date2String(Date())))
        if (MyUser.eventRecord.size > 100){
            MyUser.eventRecord.removeLast()
        }
        // Null-valued entries are dropped; if nothing remains (null map, empty map or all values
        // null), the event goes out without parameters. For example, a map whose only value is
        // null ends in onEvent.
        val realArgs = map?.filter { it.value != null } ?: emptyMap()
        if (realArgs.isEmpty()) {
            MobclickAgent.onEvent(MyApp.instance, eventId)
        } else {
            MobclickAgent.onEventObject(MyApp.instance, eventId, realArgs)
        }
    }

    /**
     * Without the rename, this extension and sendEvent(String, Map) would compile to the same JVM
     * signature and clash; Kotlin callers write eventId.sendEvent(map).
     */
    @JvmName("sendEventOf")
    fun String.sendEvent(map: Map<String, Any?>? = null) = sendEvent(this, map)


    /**
     * The init callback only logs; unlike adSdkInit, callers are not told whether initialisation
     * succeeded.
     */
    fun initKSSdk(context: Context) {
        val config = SdkConfig.Builder()
            .appId("YOUR_KS_APP_ID")
            .appName("惠堆堆")
            .showNotification(true)
            .debug(true)
            .setInitCallback(object : KsInitCallback {
                override fun onSuccess() {
                    LogUtils.e("快手初始化成功")
                }

                override fun onFail(i: Int, s: String) {
                    LogUtils.e("快手初始化失败", s)
                }
            })
            .build()
        KsAdSDK.init(context.applicationContext, config)
    }

    /**
     * Only logs the flag it receives; adVideoSdkInit registers it once the content SDK finishes
     * initialising.
     */
    private val liveListener: ILiveListener = object : ILiveListener {
        override fun onLiveStatusChanged(
            isVideoLiveTemporaryClosed: Boolean
        ) {
            LogUtils.e("================>直播监听回调->$isVideoLiveTemporaryClosed")
        }
    }

    fun createShortcuts(activity: Activity){
        // Below API 23 nothing happens, not even the removal of existing shortcuts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val shortcutId1 = "shortcut_test_1"
            // Existing dynamic shortcuts are always cleared first, so turning
            // Api.SP.shortcutSwitch off removes the shortcut on the next call.
            ShortcutManagerCompat.removeAllDynamicShortcuts(activity)
            if (Api.SP.shortcutSwitch){
                val shortcut1 = ShortcutInfoCompat.Builder(activity, shortcutId1)
                    .setShortLabel("强力卸载")
                    .setIcon(
                        IconCompat.createWithResource(
                            activity,
                            R.drawable.icon_uninstall
                        )
                    )
                    .setIntent(
                        Intent(activity, LaunchActivity::class.java).apply {
                            // Shortcut intents must have an action; this custom action and the
                            // shortcut_name extra are what the intent delivered to LaunchActivity
                            // carries.
                            action = "android.intent.action.ddk.shortcut"
                            putExtra("shortcut_name", "uninstall")
                        })
                    .build()
                ShortcutManagerCompat.addDynamicShortcuts(activity, mutableListOf(shortcut1))
            }
        }
    }

    fun novelInit(context: Context,complete: ((Boolean) -> Unit)?) {
        val config = NovelConfig.Builder()
            .appName("ddk")
            .appVersionName(AppUtils.getAppVersionName())
            .appVersionCode(AppUtils.getAppVersionCode())
            .channel("gf")
            .initInnerApplog(false) //初始化内容聚合SDK内部的analysis
            .initInnerOpenAdSdk(false) //初始化内容聚合SDK内部的穿山甲广告SDK
            .jsonFileName("SDK_Setting_5351567.json")
            .normalFontSize("n") //正文字号
            .readerFontSize(1) //阅读页字号
            .initListener {
                // Passes the novel SDK's init result straight through; the caller's callback may
                // be null.
                complete?.invoke(it)
            }
            .build()

        NovelSDK.attach(PangolinDocker(config), context.applicationContext)
    }
}
