/*
 * Holds app-wide helpers: activity launching, money formatting, scaled sizes, image loading,
 * channel lookup, styled toasts, and suspend flows that chain dialogs, rewarded ads and HTTP
 * calls. Every network call goes through the blocking requestEntity, which callers run off the
 * main thread with withContext or a plain Thread, and which turns failures into a BaseEntity with
 * code -1. The suspend flows use suspendCoroutine to turn dialog and ad callbacks into sequential
 * code, and they show dialogs on Dispatchers.Main. Shared state lives in the SP flags (login,
 * bind, switches, cached channel) and the top-level hasAlert flag. signAction ends by calling
 * lotteryCodeAlert, and lotteryCodeAlert begins with launchWithdrawAction.
 */
package com.draroria.earnmore.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.anythink.core.api.ATAdInfo
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bytedance.hume.readapk.HumeSDK
import com.draroria.earnmore.MyApp
import com.draroria.earnmore.R
import com.draroria.earnmore.dialog.EMWithdrawNowDialog
import com.draroria.earnmore.dialog.LoadingDialog
import com.draroria.earnmore.dialog.LoginDialog
import com.draroria.earnmore.dialog.LotteryCodeDialog
import com.draroria.earnmore.dialog.LotteryEntityDialog
import com.draroria.earnmore.dialog.Sign7V2Dialog
import com.draroria.earnmore.dialog.UpgradeDialog
import com.draroria.earnmore.dialog.WithdrawApplySuccessDialog
import com.draroria.earnmore.dialog.WithdrawSuccessDialog
import com.draroria.earnmore.entity.AppVersionEntity
import com.draroria.earnmore.entity.ConfigRewardResultEntity
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.LotteryInfoEntity
import com.draroria.earnmore.entity.LotteryResultM
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.entity.Sign7ListEntity
import com.draroria.earnmore.entity.SignResultEntity
import com.draroria.earnmore.entity.TabItemEntity
import com.draroria.earnmore.entity.WithdrawResultEntity
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.otherViews.RedBagView
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.Api.SP
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.kwnet.toUrl
import me.jessyan.autosize.utils.AutoSizeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Starts activity T from this activity and copies the optional bundle in as extras; a null bundle
 * adds no extras.
 */
inline fun <reified T : Activity> Activity.start(map: Bundle? = null) {
    startActivity(Intent(this, T::class.java).apply {
        map?.let { putExtras(it) }
    })
}

inline fun <reified T : Activity> Activity.startAndFinished(map: Bundle? = null) {
    startActivity(Intent(this, T::class.java).apply {
        map?.let { putExtras(it) }
    })
    // finish() runs after startActivity, so the new screen opens and the current one leaves the
    // back stack.
    finish()
}

/**
 * The Fragment variant takes a String map instead of a Bundle and puts each entry in as a separate
 * string extra.
 */
inline fun <reified T : Activity> Fragment.start(map: Map<String, String>? = null) {
    startActivity(Intent(context, T::class.java).apply {
        map?.forEach {
            putExtra(it.key, it.value)
        }
    })
}

/**
 * Formats a money value with at most limit decimals and strips trailing zeros and a dangling dot.
 * For example, 1.50 becomes "1.50" and then "1.5", and 2.0 becomes "2.00", then "2." and then "2";
 * null and 0.0 return "0" at once.
 */
fun price(value: Double?, limit: Int = 2): String {
    if (value ?: 0.0 == 0.0) return "0"
    var text = "%.${limit}f".format(value ?: 0.0)
    if (text.contains(".")) {
        // The loop also requires a dot, so it stops once the decimal point is gone. That keeps
        // integer zeros: "10.00" becomes "10." and then "10", never "1".
        while ((text.last().toString() == "0" || text.last().toString() == ".") && text.contains(".")) {
            text = text.removeRange(text.length - 1, text.length)
        }
    }
    return text
}

@JvmName("priceOf")
fun Double?.price(limit: Int = 2): String = price(this, limit)

fun TextView.setRedPrice(price: String) {
    // Short texts get 18dp; any text longer than 2 characters drops to 14dp. For example, "5"
    // stays at 18dp, while "0.5" or "12元" uses 14dp.
    var size = 18.dp2pxAuto(context)
    if (price.length > 2) size = 14.dp2pxAuto(context)
    SpanUtils.with(this)
        .append(price)
        .setFontSize(size).setBold()
        .setForegroundColor(Color.parseColor("#E54A45"))
        .create()
}

/**
 * Reads this as raw pixels, converts it to dp with the device density, and then scales it back to
 * pixels through AutoSizeUtils. The result follows the adapted design size, not the physical
 * density.
 */
fun Int.px2pxAuto(context: Context) = AutoSizeUtils.dp2px(context, SizeUtils.px2dp(this.toFloat()))
/**
 * Treats this as dp and converts it to pixels with AutoSizeUtils, so the result follows the
 * auto-size design scale.
 */
fun Int.dp2pxAuto(context: Context) = AutoSizeUtils.dp2px(context, this.toFloat())
fun Float.px2pxAuto(context: Context): Int {
    return AutoSizeUtils.dp2px(context, SizeUtils.px2dp(this))
}

fun Float.dp2pxAuto(context: Context): Int {
    return AutoSizeUtils.dp2px(context, this)
}

/**
 * A null URL is a no-op. Otherwise the string goes through toUrl() before Glide loads it, so
 * relative paths can be given; Glide is bound to the application instance, not to the view's
 * lifecycle.
 */
fun ImageView.loadNetworkImage(imageUrl: String?) {
    imageUrl?.let {
        Glide.with(MyApp.instance)
            .load(it.toUrl())
            .into(this)
    }
}

@JvmName("loadNetworkImageOf")
fun loadNetworkImage(imageView: ImageView, imageUrl: String?) = imageView.loadNetworkImage(imageUrl)

/**
 * Same as loadNetworkImage, but the URL is passed to Glide unchanged, without toUrl().
 */
fun ImageView.loadNetworkImage2(imageUrl: String?) {
    imageUrl?.let {
        Glide.with(MyApp.instance)
            .load(it)
            .into(this)
    }
}

/**
 * Looks up a manifest meta-data value for this app's own package. The returned type depends on how
 * the entry is declared, and the result is null if the package lookup fails.
 */
fun getMetaValue(key: String): Any? {
    try {
        val packageManager = MyApp.instance.packageManager
        val packageInfo = packageManager.getPackageInfo(MyApp.instance.packageName, PackageManager.GET_META_DATA)
        // Only NameNotFoundException is caught; a missing metaData bundle is not handled here.
        return packageInfo.applicationInfo.metaData.get(key)
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return null
}

/// 根据清单文件配置的 meta date 自行定制
fun getAppStore(): String {
    val channel = getChannel()
    // Returns the lowercased part of the channel before the first underscore. For example,
    // "abc_01" gives "abc", and a channel with no underscore is returned whole in lowercase.
    return channel.split("_").firstOrNull()?.lowercase() ?: "default"
}

fun getChannel(): String {
    // Expects the KAWA_CHANNEL entry to be a string; a missing entry gives "default", and a
    // non-string value makes the cast throw.
    return (getMetaValue("KAWA_CHANNEL") as String?) ?: "default"
}

/**
 * Returns the channel cached in SP.channel. On the first call it asks HumeSDK for the top
 * activity's channel, falls back to the manifest channel when that is null or empty, and stores
 * the result so later calls skip both lookups.
 */
fun getReChannel(): String {
    if (SP.channel.isNotEmpty()) {
        return SP.channel
    }
    val channel: String? = HumeSDK.getChannel(ActivityUtils.getTopActivity())
    if (channel.isNullOrEmpty()) {
        SP.channel = getChannel()
    } else {
        SP.channel = channel
        return channel
    }
    return SP.channel
}

/**
 * Shows a dark toast centred on screen; this is the plain toast the flows below use for server
 * messages.
 */
fun showToast(text: CharSequence?) {
    ToastUtils.getDefaultMaker()
        .setMode("dark")
        .setGravity(Gravity.CENTER, 0, 0)
        .show(text)
}

@JvmName("showToastOf")
fun CharSequence?.showToast() = showToast(this)

/**
 * Builds a two-part toast in large type: the top text in white over the bottom text in yellow,
 * with defaults when either part is null. A non-null scene adds a small white line after a blank
 * line.
 */
fun showBigTextToast(scene: String?, topText: String? = null, bottomText: String? = null) {
    val context = MyApp.instance.applicationContext
    val textView = TextView(context)
    SpanUtils.with(textView)
        .append(topText ?: "看完视频\n")
        .setForegroundColor(Color.parseColor("#ffffff"))
        .setFontSize(50, true).setBold()
        .append(bottomText ?: "奖励到账")
        .setForegroundColor(Color.parseColor("#FECB22"))
        .setFontSize(50, true).setBold()

        .apply {
            scene?.let {
                append("\n\n$it").setForegroundColor(Color.parseColor("#ffffff")).setFontSize(14, true)
            }
        }
        .create()
    // The toast shows the custom TextView itself, so it carries its own background and centring
    // instead of the toast's default text view.
    textView.background = context.getDrawable(R.drawable.toast_background)
    textView.gravity = Gravity.CENTER
    ToastUtils.getDefaultMaker()
        .setMode("dark")
        .setTextSize(50)
        .setGravity(Gravity.CENTER, 0, 0)
        .setDurationIsLong(true)
        .show(textView)
}

/**
 * Inflates the money toast layout and fills it with the formatted amount in large red type,
 * followed by a smaller "元". A null amount shows "0" through price().
 */
fun showMoney(money: Double?) {
    val context = MyApp.instance.applicationContext
    val textView = View.inflate(context, R.layout.toast_money, null)
    SpanUtils.with(textView.findViewById<TextView>(R.id.tv_toast_money))
        .append(price(money))
        .setForegroundColor(Color.parseColor("#EE4442"))
        .setFontSize(90, true).setBold()
        .append("元")
        .setForegroundColor(Color.parseColor("#EE4442"))
        .setFontSize(30, true)
        .create()
    ToastUtils.getDefaultMaker()
        .setMode("dark")
        .setGravity(Gravity.CENTER, 0, 0)
        .setDurationIsLong(true)
        .show(textView)
}

/**
 * Splits value on newlines: the first line is white and every later line is yellow, with a newline
 * after each line except the last. For example, "a\nb\nc" gives white "a\n", yellow "b\n" and
 * yellow "c".
 */
fun showOtherBigTextToast(scene: String?, value: String) {
    val context = MyApp.instance.applicationContext
    val textView = TextView(context)
    val span = SpanUtils.with(textView)
    value.split("\n").forEachIndexed { index, text ->
        if (index == 0) span.append("$text\n")
            .setForegroundColor(Color.parseColor("#ffffff"))
            .setFontSize(50, true).setBold()
        else span.append(if (index != value.split("\n").size - 1) "$text\n" else text)
            .setForegroundColor(Color.parseColor("#FECB22"))
            .setFontSize(50, true).setBold()
    }

    span.apply {
        scene?.let {
            append("\n\n$it").setForegroundColor(Color.parseColor("#ffffff")).setFontSize(14, true)
        }
    }.create()
    textView.background = context.getDrawable(R.drawable.toast_background)
    textView.gravity = Gravity.CENTER
    ToastUtils.getDefaultMaker()
        .setMode("dark")
        .setTextSize(50)
        .setGravity(Gravity.CENTER, 0, 0)
        .setDurationIsLong(true)
        .show(textView)
}

// Blocking request through ApiNet's client; any failure comes back as a BaseEntity with code -1
private fun <T> requestEntity(path: String, params: Map<String, Any?>?, method: String, dataType: Type): BaseEntity<T> {
    // Returns before building a request when there is no connection, so callers only ever see code
    // -1 with the offline message.
    if (!NetworkUtils.isConnected()) {
        return BaseEntity<T>(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest(path, params, method)
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        // call.execute() blocks the calling thread, so every caller wraps this function in
        // withContext or a background Thread.
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            // A non-200 status is not parsed; the HTTP reason phrase becomes msg, with a generic
            // message if it is null.
            BaseEntity<T>(-1, null, response.message ?: "网络请求错误", false)
        } else {
            val body = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, body)
            // Builds the parameterized type BaseEntity<dataType> so that Gson fills data as T.
            // Exceptions from parsing or I/O fall into the catch below and also give code -1.
            GsonUtils.fromJson<BaseEntity<T>>(body, GsonUtils.getType(BaseEntity::class.java, dataType))
        }
    } catch (e: Exception) {
        BaseEntity<T>(-1, null, "网络请求错误", false)
    }
}

/**
 * Runs one sign-in claim: an optional confirm dialog, an optional rewarded ad, the reward request,
 * then either a fly-in animation for red packets and diamonds or a cash withdrawal. It then shows
 * an extra dialog on day 7 and finishes with the lottery flow. The returned result type tells the
 * caller which path ended it.
 */
suspend fun signAction(
    sign: Sign7ListEntity.Sign?, scene: String?, redBagView: RedBagView?, diamondView: RedBagView?, isOnly: Boolean = false, showAlert: Boolean = false
): SignResultEntity {
    // Returns None with no dialog or request when there is no sign entry or it has no rewards.
    if (sign == null || sign.signListReward.isNullOrEmpty()) return SignResultEntity(SignResultEntity.ResultType.None, null)
    // The dialog's result picks the mode: 0 means declined, 1 means watch an ad first, and 2 means
    // claim without an ad. With no dialog, isOnly selects 2 and otherwise 1.
    val alertType = if (showAlert) withContext(Dispatchers.Main) {
        suspendCoroutine<Int> {
            Sign7V2Dialog(ActivityUtils.getTopActivity(), sign).apply {
                resultCallback = { value -> it.resume(value) }
                show()
            }
        }
    } else if (isOnly) 2 else 1
    if (alertType == 0) return SignResultEntity(SignResultEntity.ResultType.None, null)

    var adInfo: ATAdInfo? = null
    if (alertType == 1) {
        // Suspends until TDADUtils reports the ad result. If the ad fails, m.info may be null, and
        // the reward request then goes out with null adId and price.
        val m = withContext(Dispatchers.Default) {
            suspendCoroutine<TDADUtils.AdInfoM> {
                TDADUtils.openRewardVideoAd(scene) { value -> it.resume(value) }
            }
        }
        showAdCallbackToast(m.type)
        adInfo = m.info
    }
    //领取
    val config: BaseEntity<List<ConfigRewardResultEntity>> = withContext(Dispatchers.Default) {
        requestEntity<List<ConfigRewardResultEntity>>(
            "/reward/video/configToReward",
            mapOf(
                "adId" to adInfo?.showId,
                "adrecourcePrice" to adInfo?.ecpm,
                "loginState" to if (SP.isBind && SP.login) 1 else 0,
                "numerical" to sign.day,
                "rewardVideoType" to 2
            ),
            "post",
            GsonUtils.getListType(ConfigRewardResultEntity::class.java)
        )
    }
    // A successful claim sets SP.signState before the rewards are split up. A failed one shows the
    // server message and returns None without calling the lottery flow.
    if (config.code == 0) SP.signState = true
    else {
        showToast(config.msg)
        return SignResultEntity(SignResultEntity.ResultType.None, null)
    }

    // A reward of rewardType 3 counts as cash. Otherwise rewardType 1 is the red-packet amount and
    // rewardType 2 is the diamond amount passed to the fly-in animation.
    val moneyR = config.data?.firstOrNull { it.rewardType == 3 }
    if (moneyR == null) {
        //不是现金
        val userInfo = withContext(Dispatchers.IO) {
            // Fetches the balances before the animation, so the view titles can be updated as soon
            // as it ends; if the fetch fails, both titles show "0".
            requestEntity<HomeInfoEntity>("/user/user/getIndexUser", null, "post", HomeInfoEntity::class.java)
        }
        //飞入动画/
        withContext(Dispatchers.Main) {
            suspendCoroutine<Unit> {
                AnimaUtils.start(
                    config.data?.firstOrNull { it.rewardType == 1 }?.amount, redBagView, config.data?.firstOrNull { it.rewardType == 2 }?.amount, diamondView
                ) {
                    it.resume(Unit)
                }
            }
        }
        redBagView?.setTitle((price(userInfo.data?.redPacketBalance)) + "元")
        diamondView?.setTitle(price(userInfo.data?.diamondBalance))
    } else {
        //是现金
        if (SP.login && SP.isBind) {

        } else {
            // Only shown when the user is not both logged in and bound. The dialog's Boolean is
            // ignored because the SP flags are checked again just below.
            withContext(Dispatchers.Main) {
                suspendCoroutine<Boolean> {
                    LoginDialog(ActivityUtils.getTopActivity()).apply {
                        resultCallback = { value -> it.resume(value) }
                        show()
                    }
                }
            }
        }

        if (!SP.login || !SP.isBind) {
            showToast("您取消登录，无法领取${price(moneyR.amount)}元现金奖励，请登录后重试")
            return SignResultEntity(SignResultEntity.ResultType.Money, null)
        }

        val j = withContext(Dispatchers.IO) {
            // The cash payout is keyed by the sign day. Only data == true counts as success;
            // false, null or a failed request shows msg and returns Money.
            requestEntity<Boolean>(
                "/pay/withdraw/signInWithdraw",
                mapOf("redNumber" to sign.day),
                "post",
                Boolean::class.javaObjectType
            )
        }
        if (j.data != true) {
            showToast(j.msg)
            return SignResultEntity(SignResultEntity.ResultType.Money, null)
        }
        showMoney(moneyR.amount)
        // Leaves the money toast on screen for 1.5 seconds before the day-7 dialog or the lottery
        // flow follows.
        delay(1500)
    }
    //签到
    if (sign.day == 7) {
        // Day 7 shows the dialog a second time with the extra flag; a result of 1 opens the in-app
        // web page titled "我的话费".
        val signM: Int = withContext(Dispatchers.Main) {
            suspendCoroutine<Int> {
                Sign7V2Dialog(ActivityUtils.getTopActivity(), sign, true).apply {
                    resultCallback = { value -> it.resume(value) }
                    show()
                }
            }
        }
        if (signM == 1) {
            FlutterMainActivity.startWeb(
                ActivityUtils.getTopActivity(),
                "我的话费",
                true.opt(
                    "https://th5.web.example/caishenka/ddk/#/pages/callCharge/index",
                    "https://h5.web.example/caishenka/ddk/#/pages/callCharge/index"
                )
            )
        }
    }
    // Both the cash and the non-cash path reach the lottery flow with its alert enabled.
    lotteryCodeAlert(true)
    return if (moneyR != null) SignResultEntity(SignResultEntity.ResultType.MoneyDone, null)
    else SignResultEntity(SignResultEntity.ResultType.Normal, null)
}

/**
 * 充值券弹窗
 */
var hasAlert = false
/**
 * Runs the withdrawal flow first, then refreshes the lottery progress shown through BusHelper.
 * When the progress bar is full, it may show a lottery dialog followed by a rewarded ad and a
 * jackpot reward. The returned LotteryResultM carries the ad scene when an ad is reached.
 */
suspend fun lotteryCodeAlert(showLotteryAlert: Boolean = true): LotteryResultM {
    val context = ActivityUtils.getTopActivity()
    // The withdrawal prompt runs before the lottery switch is checked, so it runs even when the
    // lottery is turned off.
    launchWithdrawAction(context)
    val m = LotteryResultM(null, 0)
    if (!SP.switchLottery) return m
    //获取幸运券信息
    val j = withContext(Dispatchers.IO) {
        requestEntity<LotteryInfoEntity>("/reward/jackpot/getRewardToUser", null, "post", LotteryInfoEntity::class.java)
    }
    val info = j.data
    if (j.code != 0 || info == null) return m
    // Progress is published even when showLotteryAlert is false, which lets callers refresh the
    // display without a dialog.
    BusHelper.setLotteryProgress(info)
    if (!showLotteryAlert) return m

    // Missing fields default to a maximum of 3 and zero counts. The dialog is shown only when
    // progress equals the maximum exactly and hasAlert is still false.
    val max = info.progressMax ?: 3
    val progress = info.progressBar ?: 0
    val todayNum = info.lotteryNum ?: 0
    val targetNum = info.todayRewardNum ?: 0
    if (progress != max || hasAlert) return m
    // Either simplified mode skips every dialog by using 0. Since progress equals max at this
    // point, the entity dialog is chosen only when todayNum < targetNum and prizesSwitch is on;
    // otherwise the code dialog is shown.
    val isShowAD = if (SP.simplifySwitchA || SP.simplifySwitchB) {
        0
        //简版展示
    } else if ((progress < max || todayNum < targetNum) && SP.prizesSwitch) {
        withContext(Dispatchers.Main) {
            suspendCoroutine<Int> {
                LotteryEntityDialog(ActivityUtils.getTopActivity(), info).apply {
                    resultCallback = { value -> it.resume(value) }
                    show()
                }
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            suspendCoroutine<Int> {
                LotteryCodeDialog(ActivityUtils.getTopActivity(), info).apply {
                    callback = { value -> it.resume(value) }
                    show()
                }
            }
        }
    }

    // When both the progress and today's reward count are complete, the alert is marked as done
    // for this process and no ad is offered.
    if (progress >= max && todayNum >= targetNum) {
        hasAlert = true
        return m
    }
    // Dialog results 0 and 2 end the flow without an ad; any other result goes on to the rewarded
    // ad.
    if (isShowAD == 0 || isShowAD == 2) return m

    val adConfig = MyUser.adConfig
    // A full bar uses the jackpot ad scene, and a partial bar uses the soonjackpot scene; both
    // come from the cached MyUser ad config and may be null.
    if (progress >= max) {
        //开奖
        m.scene = adConfig?.scene?.jackpot
    } else {
        //看广告
        m.scene = adConfig?.scene?.soonjackpot
    }

    val m1 = withContext(Dispatchers.IO) {
        suspendCoroutine<TDADUtils.AdInfoM> { con ->
            TDADUtils.openRewardVideoAd(m.scene) { value: TDADUtils.AdInfoM -> con.resume(value) }
        }
    }
    showAdCallbackToast(m1.type)
    // A missing ad info, for example after a failed or skipped ad, ends the flow before any reward
    // is requested.
    val adInfo = m1.info ?: return m

    val j2: BaseEntity<RewardResultEntity> = withContext(Dispatchers.Default) {
        requestEntity<RewardResultEntity>(
            "/reward/jackpot/jackpotReward",
            mapOf(
                "adId" to adInfo.showId,
                "adrecourcePrice" to adInfo.ecpm,
            ),
            "post",
            RewardResultEntity::class.java
        )
    }

    if (j2.code == 0 && j2.data != null) {
        //弹奖励
        withContext(Dispatchers.Main) {
            suspendCoroutine<Unit> {
                // The reward animation has no target views, so only the amounts are passed in.
                AnimaUtils.start(j2.data?.allRed, null, j2.data?.allDiamond, null) {
                    it.resume(Unit)
                }
            }
        }
    }
    // Fetches the progress again after the reward so that BusHelper shows the state after the
    // jackpot.
    val j3 = withContext(Dispatchers.IO) {
        requestEntity<LotteryInfoEntity>("/reward/jackpot/getRewardToUser", null, "post", LotteryInfoEntity::class.java)
    }
    if (j3.code == 0 && j3.data != null) {
        BusHelper.setLotteryProgress(j3.data!!)
    }
    return m
}

/**
 * Fire-and-forget: the request runs on IO inside a child of the receiver scope, so it is cancelled
 * with that scope, and its result is discarded.
 */
fun CoroutineScope.addUserBehavior(type: Int) {
    launch {
        withContext(Dispatchers.IO) {
            addUserBehaviorRequest(type)
        }
    }
}

//检查版本更新
suspend fun checkVersion() {
    val j: BaseEntity<AppVersionEntity> = withContext(Dispatchers.IO) {
        requestEntity<AppVersionEntity>("config/appVersion", null, "get", AppVersionEntity::class.java)
    }
    if (j.code != 0 || j.data == null) return

    withContext(Dispatchers.Main) {
        suspendCoroutine<Unit> {
            UpgradeDialog(ActivityUtils.getTopActivity(), j.data!!).apply {
                resultCallback = { _ -> it.resume(Unit) }
                show()
            }
        }
    }
}

/**
 * Offers an instant withdrawal of the first withdrawable tab. It returns false when nothing is
 * offered, the user declines, or login fails, and true once a withdrawal request has been sent,
 * whatever its outcome.
 */
suspend fun launchWithdrawAction(context: Context): Boolean {
    //获取提现列表
    val j = withContext(Dispatchers.Default) {
        requestEntity<List<TabItemEntity>>(
            "/pay/withdraw/tab", null, "post", GsonUtils.getListType(TabItemEntity::class.java)
        )
    }
    if (j.code != 0) return false
    // Only a tab of type "CAN" with a non-zero amount qualifies; a null amount counts as 0.
    val t = j.data?.firstOrNull { it.tabType == "CAN" && (it.amount ?: 0.0) != 0.0 }
    if (t == null) return false
    //提现弹窗
    val b1 = withContext(Dispatchers.Main) {
        suspendCoroutine<Boolean> {
            EMWithdrawNowDialog(context, t.amount).apply {
                callback = { value -> it.resume(value) }
                show()
            }
        }
    }
    if (!b1) return false
    // The empty branch skips the login prompt for users who are already bound and logged in;
    // everyone else must log in through loginAction or the flow stops.
    if (SP.isBind && SP.login) {
    } else if (!loginAction(context)) return false

    //确认提现
    val loading = LoadingDialog(context)
    loading.show()
    val j2 = withContext(Dispatchers.Default) {
        requestEntity<WithdrawResultEntity>(
            "/pay/withdraw/withdraw",
            mapOf("configId" to (t.id ?: 0L)),
            "post",
            WithdrawResultEntity::class.java
        )
    }
    loading.dismiss()
    // A rejected request still returns true, because the user already confirmed and a request was
    // made.
    if (j2.code != 0) {
        showToast(j2.msg)
        return true
    }
    // A null or true isAudit is treated as pending review. The two account-anomaly reasons only
    // show a toast; any other reason shows a toast or the apply-success dialog, depending on
    // withdrawCompleteSwitch.
    if (j2.data?.isAudit != false) {
        val reason = j2.data?.reason
        when (reason) {
            "检测账号存在异常，有疑问请联系客服" -> {
                showToast(reason)
            }

            "检测账号存在异常，本次提现失败" -> {
                showToast(reason)
            }

            else -> {
                if (SP.withdrawCompleteSwitch) {
                    showToast("提现申请成功")
                } else {
                    withContext(Dispatchers.Main) {
                        suspendCoroutine<Unit> {
                            WithdrawApplySuccessDialog(context).apply {
                                // Resumes when the dialog is dismissed, so the tab refresh below
                                // waits for the user.
                                setOnDismissListener { _ -> it.resume(Unit) }
                                show()
                            }
                        }
                    }
                }
            }
        }

    } else {
        // Immediate payout: shows the toast, plays the amount through PlayTool, and shows the
        // success dialog unless withdrawCompleteSwitch is on.
        showToast("提现成功")
        PlayTool.playStart(price(t.amount))
        if (!SP.withdrawCompleteSwitch)
            withContext(Dispatchers.Main) {
                suspendCoroutine<Unit> {
                    WithdrawSuccessDialog(context, t.amount ?: 0.0).apply {
                        setOnDismissListener { _ -> it.resume(Unit) }
                        show()
                    }
                }

            }
    }

    // Requests the tab list again and discards the result, then tells BusHelper to reload the tab
    // tags.
    withContext(Dispatchers.Default) {
        requestEntity<List<TabItemEntity>>(
            "/pay/withdraw/tab", null, "post", GsonUtils.getListType(TabItemEntity::class.java)
        )
    }
    BusHelper.reloadTabTags()
    return true
}

/**
 * Suspends on the login dialog. A true result marks the user as both bound and logged in in SP;
 * false leaves both flags unchanged.
 */
suspend fun loginAction(context: Context): Boolean {
    val b = withContext(Dispatchers.Main) {
        suspendCoroutine<Boolean> {
            LoginDialog(context).apply {
                resultCallback = { value -> it.resume(value) }
                show()
            }
        }

    }
    if (b) {
        SP.isBind = true
        SP.login = true
    }
    return b
}

/**
 * Shows the ad result's message only when it is non-empty, so silent outcomes produce no toast.
 */
fun showAdCallbackToast(type: TDADUtils.ResultType) {
    if (!type.message.isNullOrEmpty()) showToast(type.message)
}

/**
 * Reads a static int field by name from class c, such as a generated resource class. The argument
 * to getInt is ignored for a static field, and -1 is returned when the field is missing or cannot
 * be read.
 */
fun getResId(name: String, c: Class<*>): Int {
    try {
        val idField = c.getDeclaredField(name)
        return idField.getInt(idField)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return -1
}

/**
 * Reports the ad's fields to the server on a new Thread, because requestEntity blocks; the
 * response is ignored, and a null info sends nothing.
 */
fun addToponATAdInfo(info1: ATAdInfo?) {
    if (info1 == null) return
    Thread {
        val param1 = mapOf(
            "adNetworkType" to info1.adNetworkType,
            "adSourceId" to info1.adsourceId,
            "adSourceIndex" to info1.adsourceIndex,
            "channel" to info1.channel,
            "country" to info1.country,
            "currency" to info1.currency,
            "customRule" to info1.customRule,
            "ecpm" to info1.ecpm.toString(),
            "ecpmLevel" to info1.ecpmLevel,
            "ecpmPrecision" to info1.ecpmPrecision,
            "isHeaderBiddingAdsource" to info1.isHeaderBiddingAdsource,
            "networkFirmId" to info1.networkFirmId,
            "networkPlacementId" to info1.networkPlacementId,
            "publisherRevenue" to info1.publisherRevenue,
            "scenarioId" to info1.scenarioId,
            "scenarioRewardName" to info1.scenarioRewardName,
            "scenarioRewardNumber" to info1.scenarioRewardNumber,
            "segmentId" to info1.segmentId,
            "showId" to info1.showId,
            "subChannel" to info1.subChannel,
            "topOnAdFormat" to info1.topOnAdFormat,
            "topOnPlacementId" to info1.topOnPlacementId,
        )
        requestEntity<Any>("/video/topon/addToponATAdInfo", param1, "post", Any::class.java)
    }.start()
}

/**
 * Opens the URL with ACTION_VIEW in whatever app handles it; a null or empty URL does nothing. If
 * no app can handle the URI, startActivity throws ActivityNotFoundException.
 */
fun startOutWeb(context: Context, url: String?) {
    if (url.isNullOrEmpty()) return
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    val data = Uri.parse(url)
    intent.data = data
    context.startActivity(intent)
}

@JvmName("startOutWebFrom")
fun Context.startOutWeb(url: String?) = startOutWeb(this, url)

//三元条件
fun <T> Boolean.opt(a: T, b: T): T {
    return if (this) a else b
}

@JvmName("optOf")
fun <T> opt(condition: Boolean, a: T, b: T): T = condition.opt(a, b)
