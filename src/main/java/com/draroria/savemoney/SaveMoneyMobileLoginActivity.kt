/*
 * Runs a phone-number login screen. The user must accept the user and privacy agreements, either
 * through the check icon or a confirmation dialog, before the button checks the number and posts
 * it to the send-code endpoint. A successful reply opens SaveMoneyMobileVerifyActivity with the
 * number as the "phone" extra, and every failure shows a toast. The isCheck flag is shared by the
 * check icon, the dialog and the button handler, while isRequest keeps one code request per screen
 * in flight. Leaving the screen posts an EventBus EventEntity tagged SM_MOBILE_LOGIN, and finish
 * may call a LoginCallback held statically in the companion object.
 */
package com.draroria.savemoney

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseActivity
import com.draroria.earnmore.dialog.LoginCheckDialog
import com.draroria.earnmore.entity.EventEntity
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.opt
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

class SaveMoneyMobileLoginActivity : BaseActivity() {
    private lateinit var topMarginView: View

    private lateinit var ivCheck: ImageView
    private lateinit var tvCheck: TextView

    /**
     * Whether the agreements are accepted. The check icon toggles it, the LoginCheckDialog result
     * sets it, and it must be true before any code request.
     */
    var isCheck = false

    internal lateinit var etMobile: EditText
    private lateinit var ivNavBack: ImageView
    private lateinit var tvChange: TextView
    private lateinit var cdBtn: CardView

    /**
     * Read only in finish(), where true makes closing the screen call the stored loginCallback.
     */
    internal var isLoginCallback = false
    /**
     * True while a send-code request is running. getVerificationCode returns early while it is
     * set, so repeated taps don't send duplicate requests.
     */
    private var isRequest = false

    /**
     * Views are bound before setupPrivacy because it writes into tvCheck. The click handlers are
     * wired after that.
     */
    override fun onCreate() {
        InitUtils.sendEvent("shoujihaomadenglu")
        ivNavBack = findViewById(R.id.iv_nav_back)
        etMobile = findViewById(R.id.et_mobile)
        cdBtn = findViewById(R.id.cd_mobile_login_btn)
        tvChange = findViewById(R.id.tv_type_change)
        topMarginView = findViewById(R.id.top_margin_view)

        ivCheck = findViewById(R.id.iv_check)
        tvCheck = findViewById(R.id.tv_check)
        setupPrivacy()

        // Sizes the spacer to the status bar height so the content starts below the status bar.
        topMarginView.layoutParams = topMarginView.layoutParams.apply {
            height = BarUtils.getStatusBarHeight()
        }
        ivNavBack.setOnClickListener { finish() }

        cdBtn.setOnClickListener {
            launch {
                // With the box unchecked, the coroutine suspends until the dialog reports the
                // user's choice. withContext(Dispatchers.Main) keeps the dialog on the main
                // thread.
                if (!isCheck) {
                    // Ask the user to accept the agreements before requesting a code
                    isCheck = withContext(Dispatchers.Main) {
                        suspendCoroutine {
                            LoginCheckDialog(this@SaveMoneyMobileLoginActivity) { result ->
                                it.resume(result)
                            }.show()
                        }
                    }
                    // Redraws the icon so it matches the dialog's answer.
                    loadCheck()
                }
                // Declining in the dialog stops here, so no request is made.
                if (!isCheck) return@launch

                // Only an 11-character entry reaches getVerificationCode; a 10-digit entry, for
                // example, shows the toast instead. The format check happens later, in
                // getVerificationCode.
                if (etMobile.text != null && etMobile.text.isNotEmpty()) {
                    if (etMobile.text.length == 11) {
                        getVerificationCode()
                    } else {
                        ToastUtils.showShort("手机号码不能为空或位数不对")
                    }
                } else {
                    ToastUtils.showShort("手机号码不能为空或位数不对")
                }
            }


        }
        // Debounced so a double tap posts the SM_MOBILE_LOGIN event with 1 only once before this
        // screen closes.
        ClickUtils.applySingleDebouncing(tvChange) {
            InitUtils.sendEvent("yijiandenglu_anniu_click")
            EventBus.getDefault()
                .post(EventEntity("SM_MOBILE_LOGIN", 1))
            finish()
        }
        // Light status bar mode draws the status bar icons dark.
        BarUtils.setStatusBarLightMode(this, true)

        ivCheck.setOnClickListener {
            isCheck = !isCheck
            loadCheck()
        }
    }

    /**
     * Loads the checked or unchecked icon, chosen by isCheck, from its string resource through
     * Api.Image.getUrl.
     */
    private fun loadCheck() {
        ivCheck.loadNetworkImage(
            Api.Image.getUrl(
                getString(
                    isCheck.opt(
                        R.string.icon_check_yes,
                        R.string.icon_check_no
                    )
                )
            )
        )
    }

    /**
     * Builds the agreement sentence from five spans: grey 13dp plain text around two links. The
     * first link opens the agreement page with false, the second with true.
     */
    private fun setupPrivacy() {
        val builder = SpannableStringBuilder()
        val part1 = SpannableString("请阅读并同意").apply {
            setSpan(
                ForegroundColorSpan(Color.parseColor("#666666")),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The true flag makes 13 a dp value, so the text scales with screen density.
            setSpan(AbsoluteSizeSpan(13, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        builder.append(part1)

        val part2 = SpannableString("《示例用户服务协议》").apply {
            setSpan(AbsoluteSizeSpan(13, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    FlutterMainActivity.startWebAgreement(
                        this@SaveMoneyMobileLoginActivity,
                        false
                    )
                }

                // Replaces the default link styling with red text and no underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.textRed)
                    ds.isUnderlineText = false
                }
            }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        builder.append(part2)

        val part3 = SpannableString("和").apply {
            setSpan(
                ForegroundColorSpan(Color.parseColor("#666666")),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(AbsoluteSizeSpan(13, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        builder.append(part3)

        val part4 = SpannableString("《示例隐私协议》").apply {
            setSpan(AbsoluteSizeSpan(13, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    FlutterMainActivity.startWebAgreement(this@SaveMoneyMobileLoginActivity, true)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.textRed)
                    ds.isUnderlineText = false
                }
            }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        builder.append(part4)

        val part5 = SpannableString("的全部条款").apply {
            setSpan(
                ForegroundColorSpan(Color.parseColor("#666666")),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(AbsoluteSizeSpan(13, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        builder.append(part5)

        // Without LinkMovementMethod the TextView doesn't pass taps to the ClickableSpans.
        tvCheck.movementMethod = LinkMovementMethod.getInstance()
        tvCheck.text = builder
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_save_money_mobile_login
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts -1 for the same tag on every destroy, including after the tvChange path has
        // already posted 1.
        EventBus.getDefault().post(EventEntity("SM_MOBILE_LOGIN", -1))
    }

    /**
     * super.finish runs first. The callback then fires only when isLoginCallback is set.
     */
    override fun finish() {
        super.finish()
        if (isLoginCallback) {
            loginCallback?.login()
        }
    }

    /**
     * Checks the number, sends it on an IO thread and turns every outcome into a BaseEntity, so
     * all result handling happens in one place below.
     */
    internal fun getVerificationCode() {
        launch {
            // isRequest is checked and set before the first suspension, so a second call while one
            // is pending returns here.
            if (isRequest) return@launch
            if (!RegexUtils.isMobileSimple(etMobile.text.toString())) {
                ToastUtils.showShort("手机号码格式有误")
                return@launch
            }
            isRequest = true
            val mobile = etMobile.text.toString()
            val result = withContext(Dispatchers.IO) {
                val params = mapOf("phone" to mobile, "smsType" to 1)
                // When offline, no call is made. A code -1 entity carries the message for the
                // toast.
                if (!NetworkUtils.isConnected()) {
                    BaseEntity<Any>(-1, null, "当前网络不可用", false)
                } else {
                    val request = ApiNet.instance.createRequest("/user/user/sendCode", params, "post")
                    val call = ApiNet.instance.mClient.newCall(request)
                    try {
                        // execute() blocks the thread, which is why this runs under
                        // Dispatchers.IO.
                        val response = call.execute()
                        // Only HTTP 200 is parsed. Any other status, for example 500, becomes code
                        // -1 with the response message.
                        if (response.code != 200) {
                            LogUtils.e(
                                call.request().url,
                                call.request().headers,
                                response.code,
                                response.message
                            )
                            BaseEntity<Any>(-1, null, response.message ?: "网络请求错误", false)
                        } else {
                            // A missing body becomes an empty string, and a null parse result
                            // falls back to a code -1 entity.
                            val body = response.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, body)
                            GsonUtils.fromJson<BaseEntity<Any>>(
                                body,
                                GsonUtils.getType(BaseEntity::class.java, Any::class.java)
                            ) ?: BaseEntity<Any>(-1, null, "网络请求错误", false)
                        }
                    } catch (e: Exception) {
                        // Any exception from the call or parsing becomes a generic code -1 entity,
                        // so isRequest is still reset below.
                        BaseEntity<Any>(-1, null, "网络请求错误", false)
                    }
                }
            }
            // Server errors and the local -1 entities both show their msg. Only code 0 with
            // success true moves on to the verify screen, passing the number as "phone".
            if (result.code != 0) {
                ToastUtils.showShort("${result.msg}")
            } else {
                if (result.success == true) {
                    startActivity(Intent(this@SaveMoneyMobileLoginActivity, SaveMoneyMobileVerifyActivity::class.java).apply {
                        putExtra("phone", mobile)
                    })
                } else {
                    ToastUtils.showShort("请稍后再试")
                }
            }
            // Reset on every path so the button can send again.
            isRequest = false
        }
    }

    interface LoginCallback {
        fun login()
    }

    companion object {
        /**
         * Held in the companion object, so it is shared by all instances and outlives each
         * activity.
         */
        private var loginCallback: LoginCallback? = null

        /**
         * Stores the callback that finish() may call later.
         */
        fun startLoginActivity(bundle: Bundle? = null, loginCallback: LoginCallback) {
            SaveMoneyMobileLoginActivity.loginCallback = loginCallback
        }
    }
}
