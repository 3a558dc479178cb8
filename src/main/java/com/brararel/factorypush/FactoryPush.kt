/*
 * Routes push registration and token lookup to one vendor push SDK, chosen by the device ROM and
 * by whether that vendor's manifest meta-data credentials are present, and falls back to JPush
 * otherwise; it also wraps JVerification one-tap login in suspend functions. init and getToken
 * walk the same ordered chain of checks (OPPO, vivo, Huawei, Xiaomi, then JPush), so with
 * unchanged meta-data they pick the same vendor. Both store the given context in weakApp, which
 * every credential getter reads; if that reference is unset or cleared, every credential is null
 * and the JPush branch is taken. verifyStart refuses to run unless JVerification reports a
 * successful init, so verifyInit has to complete first.
 */
package com.brararel.factorypush

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.PrivacyBean
import cn.jiguang.verifysdk.api.RequestCallback
import cn.jiguang.verifysdk.api.VerifyListener
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.RomUtils
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.huawei.hms.push.HmsMessaging
import com.vivo.push.PushClient
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Has no instance state; all behavior lives in the companion object, and Name labels the vendor
 * that produced a token.
 */
class FactoryPush {
    companion object {
        /**
         * Log tag for vendor SDK output and for meta-data lookups; verifyStart logs under its own
         * tag.
         */
        val TAG = "factory_push"

        /**
         * Held weakly so the companion does not keep the context reachable; init and getToken both
         * overwrite it, so the latest call decides which context the credential getters use.
         */
        private var weakApp: WeakReference<Context>? = null

        /**
         * turnOnCallback is only invoked in the vivo branch, with the status that turnOnPush
         * reports; every other branch ignores it.
         */
        fun init(applicationContext: Context, turnOnCallback: ((Int) -> Unit)?) {
            // Has to be assigned before the credential checks below, because every credential
            // getter reads weakApp.
            weakApp = WeakReference(applicationContext)
            // A ROM match without complete credentials does not stop the chain: an OPPO device
            // missing its secret is tested against the later branches and ends in the JPush
            // fallback.
            if (RomUtils.isOppo() && !oppoKey.isNullOrEmpty() && !oppoSecret.isNullOrEmpty()) {
                HeytapPushManager.init(applicationContext, true)
                HeytapPushManager.register(
                    applicationContext,
                    oppoKey,
                    oppoSecret,
                    object : ICallBackResultService {
                        // Only the message is logged; getToken later reads the registration ID
                        // from HeytapPushManager.getRegisterID instead of keeping it here.
                        override fun onRegister(p0: Int, p1: String?) {
                            Log.e(TAG, "$p1")
                        }

                        override fun onUnRegister(p0: Int) {

                        }

                        override fun onSetPushTime(p0: Int, p1: String?) {

                        }

                        override fun onGetPushStatus(p0: Int, p1: Int) {

                        }


                        override fun onGetNotificationStatus(p0: Int, p1: Int) {

                        }

                        override fun onError(p0: Int, p1: String?) {
                            Log.e(TAG, "$p1")
                        }

                    })
            } else if (RomUtils.isVivo() && !vivoId.isNullOrEmpty() && !vivoKey.isNullOrEmpty()) {
                PushClient.getInstance(applicationContext).initialize()
                PushClient.getInstance(applicationContext).turnOnPush {
                    Log.e(TAG, "vivo-$it")
                    turnOnCallback?.invoke(it)
                }
            } else if (RomUtils.isHuawei() && !huaweiAppId.isNullOrEmpty()) {
                // The Huawei branch only enables automatic init; the token is requested on demand
                // in getToken.
                HmsMessaging.getInstance(applicationContext).setAutoInitEnabled(true)
            } else if (RomUtils.isXiaomi() && !xiaomiKey.isNullOrEmpty() && !xiaomiId.isNullOrEmpty()) {
                MiPushClient.registerPush(applicationContext, xiaomiId, xiaomiKey)

                // Sends the MiPush SDK's own log output to Logcat under TAG.
                Logger.setLogger(applicationContext, object : LoggerInterface {
                    override fun setTag(tag: String?) {
                        Log.e(
                            TAG,
                            tag.toString()
                        )
                    }

                    override fun log(content: String?) {
                        Log.e(TAG, content.toString())
                    }

                    override fun log(content: String?, t: Throwable?) {
                        Log.e(TAG, content, t)
                    }
                })
            } else {
                // Covers ROMs not matched above and vendor ROMs whose credentials are missing.
                JPushInterface.init(applicationContext)
            }
        }

        /**
         * Uses the same ordered checks as init, so the Name passed to complete matches the SDK
         * init chose; each branch posts its result to the main looper, and the token may be null.
         */
        fun getToken(context: Context, complete: (Name, String?) -> Unit) {
            // Refreshes the context the credential getters read before the branch is chosen.
            weakApp = WeakReference(context)
            if (RomUtils.isOppo() && !oppoKey.isNullOrEmpty() && !oppoSecret.isNullOrEmpty()) {
                Handler(Looper.getMainLooper()).post {
                    complete(Name.Oppo, HeytapPushManager.getRegisterID())
                }
            } else if (RomUtils.isVivo() && !vivoId.isNullOrEmpty() && !vivoKey.isNullOrEmpty()) {
                Handler(Looper.getMainLooper()).post {
                    complete(Name.Vivo, PushClient.getInstance(context).regId)
                }
            } else if (RomUtils.isHuawei() && !huaweiAppId.isNullOrEmpty()) {
                // The HMS getToken call is synchronous, so it runs on a separate thread and only
                // the result is posted back to the main thread.
                Thread {
                    try {
                        val scope = "HCM"
                        val token =
                            HmsInstanceId.getInstance(context).getToken(huaweiAppId, scope)
                        Handler(Looper.getMainLooper()).post {
                            complete(Name.HuaWei, token)
                        }
                    } catch (e: ApiException) {
                        Log.e(TAG, "get token failed, $e")
                        Handler(Looper.getMainLooper()).post {
                            complete(Name.HuaWei, null)
                        }
                    }
                }.start()
            } else if (RomUtils.isXiaomi() && !xiaomiId.isNullOrEmpty() && !xiaomiKey.isNullOrEmpty()) {
                Handler(Looper.getMainLooper()).post {
                    complete(Name.XiaoMi, MiPushClient.getRegId(context))
                }
            } else {
                Handler(Looper.getMainLooper()).post {
                    complete(Name.Jpush, JPushInterface.getRegistrationID(context))
                }
            }
        }

        /**
         * Suspends until JVerification's init callback fires; only code 8000 counts as success,
         * and the SDK's content string is passed through either way.
         */
        suspend fun verifyInit(context: Context): VerifyEntity {
            return withContext(Dispatchers.Default) {
                suspendCoroutine { cot ->
                    JVerificationInterface.init(context, object : RequestCallback<String> {
                        override fun onResult(code: Int, content: String?) {
                            cot.resume(VerifyEntity(code == 8000, content))
                        }

                    })
                }
            }
        }

        /**
         * Reports the SDK's own init state, which verifyStart also checks before showing the auth
         * page.
         */
        fun verifyInitCheck(): Boolean {
            return JVerificationInterface.isInitSuccess()
        }

        /**
         * Returns early without calling preLogin when the network cannot be verified; otherwise
         * waits up to 5000 ms for preLogin and succeeds only on code 7000.
         */
        suspend fun verifyPreStart(context: Context): VerifyEntity {
            if (!JVerificationInterface.checkVerifyEnable(context)) {
                return VerifyEntity(false, "当前网络环境不支持认证")
            }
            var code = 0
            var content: String? = null
            // The listener writes code and content, which are read only after withContext returns,
            // once the coroutine has been resumed.
            withContext(Dispatchers.Main) {
                suspendCoroutine<Any?> { cot ->
                    JVerificationInterface.preLogin(context, 5000,
                        PreLoginListener { c, t ->
                            code = c
                            content = t
                            cot.resume(null)
                        })
                }
            }
            // For example code 7000 yields VerifyEntity(true, content); any other code yields
            // false with the SDK's message.
            if (code != 7000) {
                return VerifyEntity(false, content)
            }
            return VerifyEntity(true, content)
        }

        /**
         * Builds the auth page, shows a loading dialog and suspends until loginAuth reports; the
         * operator is returned only on code 6000, and the last argument tells the caller whether
         * to switch to SMS login, which both early returns set to true.
         */
        suspend fun verifyStart(
            context: Context,
            privacyUrl: String?,
            userUrl: String?,
            logo: String?
        ): VerifyEntity {
            if (!JVerificationInterface.isInitSuccess()) {
                return VerifyEntity(false, "一键登录初始化失败", null, true)
            }
            if (!JVerificationInterface.checkVerifyEnable(context)) {
                return VerifyEntity(false, "当前网络环境不支持认证", null, true)

            }
            // Shown before the auth page opens; it is dismissed either by auth page event 2 or
            // after loginAuth reports.
            val loading = LoadingDialog(context)
            loading.setCanceledOnTouchOutside(false)
            loading.show()
            // Starts true, is cleared by any auth page event other than cmd 1 and is set again
            // when the custom SMS label is tapped.
            var isToSms = true
            var code = 0
            var content: String? = null
            var operator: String? = null
            withContext(Dispatchers.Main) {
                suspendCoroutine<Any?> { cot ->
                    val builder: JVerifyUIConfig.Builder = JVerifyUIConfig.Builder()
                    // Spinner image with the loading animation, passed to the SDK as the view
                    // shown while login runs.
                    val iv = ImageView(context)
                    iv.setImageResource(R.drawable.umcsdk_load_dot_white)
                    val relayoutParam = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    relayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT)
                    iv.layoutParams = relayoutParam
                    val loadingAnim =
                        AnimationUtils.loadAnimation(context, R.anim.umcsdk_anim_loading)
                    val titleTv = TextView(context)
                    titleTv.setTextColor(Color.parseColor("#333333"))
                    val l = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    l.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    // Places the SMS label 320dp below the top of its parent, centered
                    // horizontally.
                    l.setMargins(0, dp2px(context, 320f), 0, 0)
                    titleTv.text = "短信验证码登录"
                    titleTv.layoutParams = l
                    // Image paths are resource names resolved by the SDK; the privacy box starts
                    // unchecked, and an unchecked login shows the check dialog and the hint toast.
                    // The agreements are joined with the given separators.
                    builder.setAuthBGImgPath("main_bg")
                        .setNavText("")
                        .setNavReturnImgPath("icon_nav_back")
                        .setLogoWidth(75)
                        .setLogoHeight(75)
                        .setLogoHidden(false)
                        .setLogoImgPath(logo)
                        .setNumberColor(Color.parseColor("#333333"))
                        .setLogBtnText("本机号码一键登录")
                        .setLogBtnTextColor(Color.parseColor("#ffffff"))
                        .setLogBtnImgPath("icon_onekey_login_bg")
                        .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#FD4040"))
                        .setUncheckedImgPath("umcsdk_uncheck_image")
                        .setCheckedImgPath("umcsdk_check_image")
                        .setSloganTextColor(Color.parseColor("#999999"))
                        .setLogoOffsetY(70)
                        .setNumFieldOffsetY(190)
                        .setSloganOffsetY(550)
                        .setLogBtnOffsetY(254)
                        .setNumberSize(18)
                        .setPrivacyState(false)
                        .enablePrivacyCheckDialog(true)
                        .enableHintToast(true, Toast.makeText(context, "请阅读并同意协议", Toast.LENGTH_SHORT))
                        .setPrivacyTextCenterGravity(true)
                        .setNavTransparent(true)
                        .setPrivacyOffsetY(180)
                        .setPrivacyOffsetX(20)
                        .setPrivacyCheckboxSize(12)
                        .setPrivacyTextSize(12)
                        .setPrivacyWithBookTitleMark(true)
                        .setLoadingView(iv, loadingAnim)
                        .setPrivacyNameAndUrlBeanList(
                            mutableListOf(
                                PrivacyBean("《用户服务协议》", userUrl, "和"),
                                PrivacyBean("《隐私协议》", privacyUrl, "、")
                            )
                        )
                        .addCustomView(titleTv, true) { _, _ ->
                            isToSms = true
                            // Tapping the label marks the SMS path and closes the auth page.
                            JVerificationInterface.dismissLoginAuthActivity()
                        }
                    JVerificationInterface.setCustomUIWithConfig(builder.build())
                    val settings = LoginSettings()
                    // Login gets 3000 ms, shorter than the 5000 ms given to preLogin.
                    settings.timeout = 3000
                    settings.setAuthPageEventListener(object : AuthPageEventListener() {
                        public override fun onEvent(cmd: Int, msg: String?) {
                            Log.e("verifyStart", cmd.toString())
                            // Only cmd 1 keeps the SMS flag; every other event clears it.
                            if (cmd != 1) {
                                isToSms = false
                            }
                            if (cmd == 2) {
                                loading.dismiss()
                            }
                        }
                    })
                    // The listener stores the result and resumes the coroutine, so the values are
                    // read only after the callback has fired.
                    JVerificationInterface.loginAuth(
                        context,
                        settings,
                        VerifyListener { c, t, o ->
                            code = c
                            content = t
                            operator = o
                            cot.resume(null)
                        })
                }
            }
            Log.e("verifyStart", isToSms.toString())
            // Covers the case where event 2 never arrived and the dialog is still showing.
            if (loading.isShowing)
                loading.dismiss()
            if (code != 6000) {
                if (isToSms) {
                    // Starts a new preLogin whose result is discarded and not awaited before
                    // returning.
                    JVerificationInterface.preLogin(context, 5000,
                        PreLoginListener { _, _ -> })
                }
                return VerifyEntity(false, content, null, isToSms)
            }
            return VerifyEntity(true, content, operator, isToSms)
        }

        /**
         * Read again from the manifest on every access, so each branch check queries the package
         * manager; null when weakApp is unset, its context was collected, or the key is absent.
         */
        private val oppoKey: String?
            get() {
                return weakApp?.get()?.let {
                    // getMetaValue returns a String or null, so every non-null value passes the
                    // String check.
                    when (val result = getMetaValue(it, "factory_push_oppo_app_key")) {
                        is String -> result
                        else -> null
                    }
                }
            }

        private val oppoSecret: String?
            get() {
                return weakApp?.get()?.let {
                    when (val result = getMetaValue(it, "factory_push_oppo_app_secret")) {
                        is String -> result
                        else -> null
                    }
                }
            }

        private val vivoId: String?
            get() {
                return weakApp?.get()?.let {
                    // Uses the vivo SDK's own meta-data key rather than a factory_push prefix.
                    when (val result = getMetaValue(it, "com.vivo.push.app_id")) {
                        is String -> result
                        else -> null
                    }
                }
            }

        private val vivoKey: String?
            get() {
                return weakApp?.get()?.let {
                    when (val result = getMetaValue(it, "com.vivo.push.api_key")) {
                        is String -> result
                        else -> null
                    }
                }
            }

        private val huaweiAppId: String?
            get() {
                return weakApp?.get()?.let {
                    // Reads the Huawei app id that getToken also passes to HmsInstanceId.
                    when (val result = getMetaValue(it, "com.huawei.hms.client.appid")) {
                        is String -> result
                        else -> null
                    }
                }
            }

        private val xiaomiKey: String?
            get() {
                return weakApp?.get()?.let {
                    when (val result = getMetaValue(it, "factory_push_xiaomi_app_key")) {
                        is String -> result
                        else -> null
                    }
                }
            }

        private val xiaomiId: String?
            get() {
                return weakApp?.get()?.let {
                    when (val result = getMetaValue(it, "factory_push_xiaomi_app_id")) {
                        is String -> result
                        else -> null
                    }
                }
            }

        // Reads a manifest meta-data value and keeps only the part after the last '='
        private fun getMetaValue(context: Context, key: String): Any? {
            // Any exception, including missing package info or null metaData, yields null instead
            // of propagating.
            val value = try {
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                ).metaData.get(key)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // For example "appid=123" becomes "123", a value without '=' is kept whole, and a
            // numeric value such as 100 becomes "100"; apply logs the result and returns it
            // unchanged.
            return value?.toString()?.split("=")?.lastOrNull().apply {
                Log.e(TAG, "$key=$this")
            }
        }

        /**
         * Adding 0.5 before truncating rounds positive results to the nearest pixel: 1dp at
         * density 2.75 gives 2.75 + 0.5 = 3.25, then 3.
         */
        private fun dp2px(context: Context, value: Float): Int {
            val metrics = context.resources.displayMetrics
            return (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                metrics
            ) + 0.5f).toInt()
        }
    }

    /**
     * Tells getToken's caller which branch produced the token; each constant is used by exactly
     * one branch.
     */
    enum class Name {
        HuaWei,
        XiaoMi,
        Oppo,
        Vivo,
        Jpush
    }
}
