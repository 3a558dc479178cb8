/*
 * Connects a Flutter screen hosted in a FlutterActivity to native Android code through one event
 * channel and one method channel, both registered by configureFlutterEngine. The method channel
 * handler picks a branch by method name and replies through result. Branches read or write SP
 * values, open dialogs, post EventBus events or start coroutines on this object's MainScope.
 * Native code pushes values back to Dart through eventSink, which is set while Dart listens and
 * cleared when it cancels. The payHasLaunch flag is set by a Dart call and used later by
 * pageRelaunch, and info caches lottery data between lotteryCodeOnFlutterAlert calls.
 */
package com.draroria.earnmore.flutter

import android.app.AlertDialog
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.draroria.earnmore.MainActivity
import com.draroria.earnmore.activity.SignActivity
import com.draroria.earnmore.dialog.CouponsDialog
import com.draroria.earnmore.dialog.LoginDialog
import com.draroria.earnmore.entity.EventEntity
import com.draroria.earnmore.entity.LotteryInfoEntity
import com.draroria.earnmore.entity.LotteryResultM
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.getChannel
import com.draroria.earnmore.utils.hasAlert
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.Api
import com.brararel.kwnet.Api.SP
import com.brararel.kwnet.ApiNet
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Because CoroutineScope is delegated to MainScope(), every launch in this class starts on the
 * main dispatcher, so the coroutine branches call result.success from the main thread.
 */
class FlutterHandler(
    val activity: FlutterActivity
) : EventChannel.StreamHandler, CoroutineScope by MainScope() {

    /**
     * Assigned only in configureFlutterEngine, so pageRelaunch must not run before it or the
     * lateinit read throws UninitializedPropertyAccessException.
     */
    lateinit var methodChannel: MethodChannel
    private var eventChannel: EventChannel? = null
    /**
     * Non-null only between onListen and onCancel; timeCount uses a safe call, so events that
     * arrive while Dart is not listening are dropped.
     */
    private var eventSink: EventChannel.EventSink? = null

    /**
     * Set by the "payHasLaunch" call and cleared by pageRelaunch, so each pay launch leads to at
     * most one app_relaunch.
     */
    private var payHasLaunch = false

    var adScene: String? = null

    /**
     * Cached lottery info used by lotteryCodeOnFlutterAlert; it is refilled from the network when
     * alertType is 1, or when alertType is 0 and nothing is cached yet.
     */
    var info: LotteryInfoEntity? = null

    fun finish() {
        activity.finish()
    }

    /**
     * 初始化
     */
    fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // The channel names must match the names used on the Dart side, or calls and events never
        // connect.
        eventChannel = EventChannel(flutterEngine.dartExecutor.binaryMessenger, "f_earn_more_event_channel")
        eventChannel?.setStreamHandler(this)
        methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "f_earn_more_method_channel")
        // Every branch must answer through result exactly once; the dialog and coroutine branches
        // answer later from their callbacks.
        methodChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "getVideoSwitch" -> result.success(SP.videoSwitch.opt(1, 0))
                "userInfo" -> result.success(
                    GsonUtils.toJson(
                        mapOf(
                            "nickname" to SP.nickname,
                            "headImage" to SP.headImg
                        )
                    )
                )
                "CHANNEL" -> result.success(getChannel())
                "isDebug" -> result.success(true.opt(0, 1))
                "finished" -> {
                    finish()
                    result.success(true)
                }
                "onBackPress" -> {
                    onBackPress()
                    result.success(true)
                }

                "appInfo" -> result.success(
                    GsonUtils.toJson(
                        mapOf(
                            "deviceId" to SP.deviceId
                        )
                    )
                )
                "isLogin" -> result.success(if (SP.login) 1 else 0)
                "logout" -> {
                    SP.login = false
                    // logout sends the user back to MainActivity, while logoutZS only clears the
                    // activities.
                    ActivityUtils.startActivity(MainActivity::class.java)
                    ActivityUtils.finishAllActivities()
                    result.success(true)
                }
                "logoutZS" -> {
                    SP.login = false
                    ActivityUtils.finishAllActivities()
                    result.success(true)
                }
                "toLogin" -> {
                    // The reply arrives later, when the dialog calls resultCallback, and carries
                    // that value serialized to JSON.
                    LoginDialog(activity).run {
                        resultCallback = {
                            result.success(GsonUtils.toJson(it))
                        }
                        show()
                    }
                }
                "alibcAuth" -> result.success(true)
                "alibcAuthByKey" -> result.success(true)
                "alibcIsBind" -> result.success(SP.alibcIsBind)
                "alibcCheckLogin" -> result.success(true)
                "alibcOpenUrl" -> result.success(true)
                "getH5PayReferer" -> {
                    result.success(SP.h5PayReferer)
                }
                "getIsYs" -> {
                    // Both comparisons are between fixed literals, so getIsYs and getIsZdd6 always
                    // reply false.
                    result.success("zdd13" == "ys")
                }
                "getIsZdd6" -> {
                    result.success("zdd13" == "zdd6")
                }
                "payHasLaunch" -> {
                    // Replies first, then records the launch so a later pageRelaunch can notify
                    // Dart.
                    result.success(true)
                    payHasLaunch = true
                }
                "payFinished" -> {
                    finish()
                    result.success(true)
                    // Posted after finish() and the reply, so EventBus subscribers outside this
                    // screen learn of the payment result.
                    EventBus.getDefault().post(EventEntity("PAY_RESULT"))
                }
                "gotoChargePage" -> {
                    finish()
                    result.success(true)
                    // The payload list holds id then rechargeType, and either may be null if Dart
                    // left the argument out.
                    EventBus.getDefault().post(
                        EventEntity(
                            "COUPON_SELECT",
                            arrayListOf(
                                call.argument<String>("id"),
                                call.argument<String>("rechargeType")
                            )
                        )
                    )
                }
                "switchDirectionalPush" -> {
                    // Toggles the stored flag and replies true so a Dart await on this call
                    // completes.
                    SP.isDirectionalPush = !SP.isDirectionalPush
                    result.success(true)
                }
                "isDirectionalPush" -> result.success(SP.isDirectionalPush)
                "showCouponsDialog" -> {
                    CouponsDialog(activity).run {
                        // A true callback replies with the message text and a false callback
                        // replies with an empty string, so Dart can test the reply for emptiness.
                        callback = {
                            if (it) {
                                result.success("无法在当前页面使用")
                            } else result.success("")
                        }
                        show()
                    }
                }
                "showCouponsDialog6Time" -> {
                    // Unlike showCouponsDialog, this reply is sent at once and does not wait for
                    // the dialog.
                    CouponsDialog(activity, "H5Last").show()
                    result.success(true)
                }
                "sendEventH5" -> {
                    // If call.arguments is null, toString() yields the text "null", which is both
                    // logged and passed to sendEvent.
                    LogUtils.eTag("sendEventH5", call.arguments.toString())
                    InitUtils.sendEvent(call.arguments.toString())
                    result.success(true)
                }
                "showAD" -> {
                    // The value handed to showAd's callback becomes the reply.
                    launch { showAd { result.success(it) } }
                }
                "showSceneAD" -> {
                    launch { showSceneAd({ result.success(it) }, call.argument<String>("scene")) }
                }
                "sendUMContact" -> {
                    val eventKey = call.argument<String>("event")
                    val map = call.argument<Map<String, Any>>("data")
                    // When "event" is missing nothing is sent, but the call still replies true.
                    eventKey?.let { InitUtils.sendEvent(it, map) }
                    result.success(true)
                }
                "gotoWithdraw" -> {
                    finish()
                    launch {
                        // The post waits 300 ms on the main dispatcher, so the reply goes out
                        // first and the event arrives after finish() has been called.
                        delay(300)
                        EventBus.getDefault().post(EventEntity("GO_TO_WITHDRAW"))
                    }
                    result.success(true)
                }
                "customId" -> result.success("")
                "isPhoneBind" -> {
                    result.success(SP.isPhoneBind)
                }
                "mobileUnbind" -> {
                    // A theme id of 0 makes the builder use the default alert dialog theme. Cancel
                    // replies false and only the confirm button starts unbindPhone.
                    AlertDialog.Builder(activity, 0)
                        .setTitle("是否需要解绑手机号?")
                        .setPositiveButton("是的") { dialog, _ ->
                            launch { unbindPhone(this@FlutterHandler, result, dialog) }
                        }
                        .setNeutralButton("取消") { dialog, _ ->
                            result.success(false)
                            dialog.dismiss()
                        }
                        .create().show()
                }
                "mobileBind" -> {
                    launch {
                        loginRefresh(this@FlutterHandler, result)
                    }
                }
                "handlerCashback" -> {
                    val id = call.argument<String>("id")
                    val money = call.argument<String>("money")
                    launch {
                        // money and id are passed as read and may be null.
                        ClaimReward(result, this@FlutterHandler, money, id).claim()
                    }
                }
                "handlerCashbackCheck" -> {
                    launch {
                        CashbackCall(call, result, this@FlutterHandler).handle()
                    }
                }
                "showNewLotteryAd" -> {
                    launch {
                        result.success(GsonUtils.toJson(showNewLotteryAd(call.argument<String>("sku"))))
                    }
                }
                "startSign" -> {
                    activity.startActivity(Intent(activity, SignActivity::class.java))
                    result.success(true)
                }
                "cancellation" -> {
                    // Unlike logoutZS, this also clears both bind flags before closing the
                    // activities.
                    SP.login = false
                    SP.isBind = false
                    SP.isPhoneBind = false
                    ActivityUtils.finishAllActivities()
                    result.success(true)
                }
                "exit" -> {
                    ActivityUtils.finishAllActivities()
                    result.success(true)
                }
                "printAndroid" -> {
                    LogUtils.eTag("printAndroid", call.arguments)
                    result.success(true)
                }
                "getHeader" -> result.success(
                    GsonUtils.toJson(
                        ApiNet.instance.headersCallback?.invoke()
                    )
                )
                "request" -> {
                    val url = call.argument<String>("url")
                    val data = call.argument<Map<String, Any>>("data")
                    val type = call.argument<String>("method")
                    launch {
                        replyApi(result, url, data, type)
                    }
                }
                "getUserInfoZS" -> {
                    result.success(
                        GsonUtils.toJson(
                            mapOf(
                                "phone" to SP.phone,
                                "registerTime" to SP.registerTime,
                                "deviceId" to SP.deviceId,
                            )
                        )
                    )
                }
                "requestStorePermission" -> {
                    // The first callback parameter reports whether the whole storage group was
                    // granted, and the reply is 1 or 0.
                    PermissionUtils.permission("STORAGE")
                        .callback { isWrite, _, _, _ ->
                            if (isWrite) {
                                result.success(1)
                            } else {
                                "权限被拒绝，请手动开启权限后才能使用客服".showToast()
                                result.success(0)
                            }
                        }.request()
                }
                else -> result.notImplemented()
            }
        }
    }

    /**
     * 展示 弹窗 及 优惠券 返回结果
     */
    suspend fun lotteryCodeOnFlutterAlert(alertType: Int): LotteryResultM {
        // This one object is returned on every path; on the success paths its scene and type are
        // filled in before return.
        val fail = LotteryResultM(null, 0)
        // Other alertType values never fetch and use whatever info holds, falling back to the
        // defaults below when it is null.
        if ((alertType == 0 && info == null) || alertType == 1) {
            val entity = withContext(Dispatchers.IO) { lotteryInfoNet() }
            // A non-zero code or missing data ends the call early without touching the cache.
            if (entity.code != 0 || entity.data == null) return fail
            BusHelper.setLotteryProgress(entity.data!!)
            info = entity.data
        }

        // Defaults apply only when info is null. Example: progressBar 3 of progressMax 3 with
        // lotteryNum 6 of todayRewardNum 6 makes alertType 0 return fail here without showing
        // anything.
        val maxProgress = info?.progressMax ?: 3
        val maxNum = info?.todayRewardNum ?: 6
        val currentNum = info?.lotteryNum ?: 0
        val currentProgress = info?.progressBar ?: 0
        if (alertType == 0 && currentProgress >= maxProgress && currentNum >= maxNum) return fail

        // The result helpers run on Main, and their return value becomes fail.type.
        val result = if (alertType != 0) withContext(Dispatchers.Main) {
            lotteryCodeResult2(currentProgress, maxProgress, currentNum, maxNum)
        } else withContext(Dispatchers.Main) {
            lotteryCodeResult1()
        }
        // Other alert types still reach this check after showing a result; when both limits are
        // reached they set hasAlert and return with no scene.
        if (currentProgress >= maxProgress && currentNum >= maxNum) {
            hasAlert = true
            return fail
        }
        fail.scene = if (currentProgress >= maxProgress) MyUser.adConfig?.scene?.jackpot
        else MyUser.adConfig?.scene?.soonjackpot
        fail.type = result
        if (alertType == 0) fail.scene = MyUser.adConfig?.scene?.stay
        return fail
    }

    suspend fun showNewLotteryAd(sku: String?): TDADUtils.AdInfoM? {
        // The ad lookup runs on the IO dispatcher, and the caller resumes with its result.
        return withContext(Dispatchers.IO) { openNewLotteryAd() }
    }

    private fun onBackPress() {
        // Launches and returns at once, so the "onBackPress" branch replies true before
        // onBackPressAfterLottery finishes.
        launch {
            onBackPressAfterLottery()
        }
    }

    /**
     * This method is delivered on the main thread, which is also where the Flutter event sink must
     * be called. It receives events only while this object is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun timeCount(event: EventEntity) {
        event.apply {
            if ("SM_TIME_DOWN" == this.event) {
                // Sends the stored SM time to Dart as a stream event.
                eventSink?.success(SP.smTime)
            } else if ("SM_CUSTOM_SERVICE_CLOSE" == this.event) {
                finish()
            }
        }

    }

    fun pageRelaunch() {
        // Does nothing unless a pay launch was recorded. Because the flag is cleared right after,
        // a second call sends nothing.
        if (payHasLaunch) {
            methodChannel.invokeMethod("app_relaunch", null)
            payHasLaunch = false
        }
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        // Dart's listen call supplies the sink that timeCount writes to.
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

}
