/*
 * Verifies the SMS code sent to the phone number passed in the "phone" extra and binds that number
 * to the account. onCreate wires the views and shows the number in a highlighted line. It starts a
 * 60-second countdown only when a number was passed. When the code input reports a complete code,
 * login posts it to the bind endpoint off the main thread and turns every failure into a
 * BaseEntity with code -1. A result with code 0 stores the number and the bind flag, closes this
 * screen and the phone entry screen, and posts an SM_MOBILE_LOGIN event; any other code shows its
 * message and clears the input.
 */
package com.draroria.savemoney

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseActivity
import com.draroria.earnmore.entity.EventEntity
import com.draroria.earnmore.entity.PhoneLoginEntity
import com.draroria.earnmore.utils.InitUtils
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.customUI.VerCideListener
import com.brararel.savemoney.customUI.VerificationCodeInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class SaveMoneyMobileVerifyActivity : BaseActivity() {


    private lateinit var ivNavBack:ImageView
    private lateinit var topMarginView:View
    private lateinit var tvVerifyDetail:TextView
    private lateinit var tvCountDown:TextView
    private lateinit var vciView:VerificationCodeInput
    /**
     * Empty when the extra is missing; an empty phone blocks both the countdown and every login
     * attempt.
     */
    var phone:String = ""

    /**
     * Set only by the timer's onFinish; until then, taps on tvCountDown do nothing.
     */
    private var verifyCountDownFinish = false
    private var countDownTimer:CountDownTimer? = null
    /**
     * Sent unchanged as loginType in the bind request; nothing in this class changes it from 1.
     */
    var loginType=1

    override fun onCreate() {
        InitUtils.sendEvent("yanzhengma_open")
        phone = (intent.getCharSequenceExtra("phone")?:"").toString()
        ivNavBack = findViewById(R.id.iv_nav_back)
        topMarginView = findViewById(R.id.top_margin_view)
        tvVerifyDetail = findViewById(R.id.tvVerifyDetail)
        tvCountDown = findViewById(R.id.tvCountDown)
        vciView = findViewById(R.id.vciView)
        // Sizes the spacer to the status bar height so the content starts below the status bar.
        val layoutParams = topMarginView.layoutParams
        layoutParams.height = BarUtils.getStatusBarHeight()
        topMarginView.layoutParams = layoutParams
        ivNavBack.setOnClickListener { this.finish() }

        vciView.setCompleteListener(object : VerCideListener {
            override fun onComplete(content: String) {
                // Stops a request from going out without a number, for example when the screen was
                // opened without the extra.
                if (phone.isEmpty()){
                    ToastUtils.showShort("手机号有误，请重新输入手机号")
                    return
                }
                login(content)
            }
        })

        tvCountDown.text = ""
        // Once the countdown has run out, tapping the text closes this screen so the number can be
        // entered again; earlier taps are ignored.
        tvCountDown.setOnClickListener {
            if (verifyCountDownFinish){
                this.finish()
            }
        }

        SpanUtils.with(tvVerifyDetail)
            .append("已发送4位验证码到")
            .append(phone)
            .setForegroundColor(Color.parseColor("#FD4040"))
            .append("，请留意短信")
            .create()

        BarUtils.setStatusBarLightMode(this, true)
        // 启动倒计时
        if (phone.isNotEmpty()) {
            startCountDownTimer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick from writing to the views after the activity is destroyed.
        countDownTimer?.cancel()
        countDownTimer=null
    }

    private fun startCountDownTimer() {
        // Cancels any timer already running so that two timers never write into the same text
        // view.
        countDownTimer?.cancel()
        countDownTimer=null
        // Runs 60000 ms in 1000 ms steps; integer division drops the fraction, so 59400 ms left
        // shows 59s.
        countDownTimer = object : CountDownTimer(60000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                tvCountDown.text = "重新输入${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                tvCountDown.text = "重新输入"
                verifyCountDownFinish=true
                countDownTimer=null
            }
        }
        countDownTimer?.start()
    }


    // 登录方法
    private fun login(verifyCode: String) {
        launch {
            val result = withContext(Dispatchers.Default) {
                val params = mapOf(
                    "authCode" to verifyCode,
                    "loginType" to loginType,
                    "phone" to phone,
                )
                // Returns code -1 with a no-network message at once instead of attempting the
                // call.
                if (!NetworkUtils.isConnected()){
                    return@withContext BaseEntity<PhoneLoginEntity>(-1, null, "当前网络不可用", false)
                }
                val request = ApiNet.instance.createRequest("/user/user/phoneBind",params,"post")
                val call = ApiNet.instance.mClient.newCall(request)
                try {
                    val response = call.execute()
                    // Any non-200 status becomes code -1 carrying the HTTP message, or a generic
                    // message if that is null.
                    if (response.code!=200){
                        LogUtils.e(call.request().url,call.request().headers,response.code,response.message)
                        return@withContext BaseEntity<PhoneLoginEntity>(-1, null, response.message?:"网络请求错误", false)
                    }
                    val body = response.body?.string() ?: ""
                    LogUtils.e(call.request().url,call.request().headers,body)
                    // Parses the body as a BaseEntity of PhoneLoginEntity; a null parse result,
                    // like any exception thrown above, becomes code -1 with a generic error.
                    GsonUtils.fromJson<BaseEntity<PhoneLoginEntity>>(
                        body,
                        GsonUtils.getType(BaseEntity::class.java, PhoneLoginEntity::class.java)
                    ) ?: BaseEntity<PhoneLoginEntity>(-1, null, "网络请求错误", false)
                } catch (e: Exception) {
                    BaseEntity<PhoneLoginEntity>(-1, null, "网络请求错误", false)
                }
            }
            // Only code 0 counts as success, so the -1 entities built above always take the else
            // branch.
            if (result.code == 0){
                Api.SP.phone = phone
                Api.SP.isPhoneBind = true
                ToastUtils.showShort("登陆成功")
                this@SaveMoneyMobileVerifyActivity.finish()
                // The phone entry screen is closed too, so a successful bind returns past both
                // login steps, and that screen runs its stored login callback as it finishes.
                ActivityUtils.getActivityList().filterIsInstance<SaveMoneyMobileLoginActivity>().forEach { it.isLoginCallback = true }
                ActivityUtils.finishActivity(SaveMoneyMobileLoginActivity::class.java)
                EventBus.getDefault().post(EventEntity("SM_MOBILE_LOGIN",0))
            }else{
                ToastUtils.showShort(result.msg.toString())
                // Clears the entered digits so the user can type a new code, which reaches
                // onComplete again.
                vciView.backFocusClearAll()
            }
        }

    }

    override fun getLayoutId(): Int {
       return R.layout.activity_save_money_mobile_verify
    }
}
