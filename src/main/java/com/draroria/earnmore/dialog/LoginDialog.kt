/*
 * Shows a login dialog that starts WeChat authorization only after the user accepts the privacy
 * and service agreements, and shows a withdrawable amount. setupView builds the agreement text and
 * the two check views that mirror hasCheck. On a login tap it may first wait for
 * LoginCheckDialog's answer, then starts WeChat auth. A successful auth response passes its code
 * to requestForAuth, which posts it to the server off the main thread and writes the profile and
 * login flags to Api.SP. dismiss reports Api.SP.login to resultCallback, whether login succeeded
 * or not.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.BalanceEntity
import com.draroria.earnmore.entity.LoginEntity
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.launch.LaunchActivity
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.dp2pxAuto
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.showToast
import com.draroria.earnmore.wxapi.WxLogin
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * A non-null amount is shown as given and skips the balance request; a null amount makes setupView
 * fetch the balance from the server.
 */
class LoginDialog(context: Context,private val amount: Double? = null) : BaseDialog(context) {

    /**
     * Prefix for analytics events: "_open" is sent when the view is set up and "_click" on each
     * login tap.
     */
    private var eventName ="dialog_login"
    override fun setupView() {
        InitUtils.sendEvent("${eventName}_open")
        // The two bracketed titles are clickable spans that open the web agreement, with true for
        // the privacy agreement and false for the user service agreement; all parts use a 10 dp
        // font size.
        SpanUtils.with(baseView.findViewById<TextView>(R.id.tv_privacy))
            .append("登录代表同意").setFontSize(10.dp2pxAuto(context)).setForegroundColor(Color.parseColor("#333333"))
            .append("《隐私协议》").setForegroundColor(Color.parseColor("#FF4C79")).setFontSize(10.dp2pxAuto(context)).setClickSpan(Color.parseColor("#FF4C79"),false) {
                FlutterMainActivity.startWebAgreement(context,true)
            }
            .append("与").setFontSize(10.dp2pxAuto(context)).setForegroundColor(Color.parseColor("#333333"))
            .append("《用户服务协议》").setForegroundColor(Color.parseColor("#FF4C79")).setFontSize(10.dp2pxAuto(context)).setClickSpan(Color.parseColor("#FF4C79"),false) {
                FlutterMainActivity.startWebAgreement(context,false)
            }
            .create()

        // The two check views stand for the two values of hasCheck: one is visible when it is true
        // and the other when it is false.
        val cdCheckNo = baseView.findViewById<View>(R.id.cd_check_no)
        cdCheckNo.visibility = if (hasCheck) View.GONE else View.VISIBLE
        val cdCheckYes = baseView.findViewById<View>(R.id.cd_check_yes)
        cdCheckYes.visibility = if (hasCheck) View.VISIBLE else View.GONE

        // Each tap flips hasCheck and swaps which view is visible; the guard only acts when the
        // tapped view matches the current state.
        cdCheckNo.setOnClickListener {
            if (!hasCheck) {
                hasCheck = true
                cdCheckNo.visibility = View.GONE
                cdCheckYes.visibility = View.VISIBLE
            }
        }
        cdCheckYes.setOnClickListener {
            if (hasCheck) {
                hasCheck = false
                cdCheckNo.visibility = View.VISIBLE
                cdCheckYes.visibility = View.GONE
            }
        }

        // Both check views get a touch area enlarged by 40 dp.
        ClickUtils.expandClickArea(cdCheckNo,40.dp2pxAuto(context))
        ClickUtils.expandClickArea(cdCheckYes,40.dp2pxAuto(context))

        baseView.findViewById<View>(R.id.rl_login_btn).setOnClickListener {
            InitUtils.sendEvent("${eventName}_click")
            // Runs in the dialog's own coroutine scope so the agreement prompt can be awaited
            // without blocking the click handler.
            this@LoginDialog.launch {
                if (!hasCheck) {
                    // ask for the agreement first and wait until the user answers
                    withContext(Dispatchers.Main) {
                        // The coroutine stays suspended until LoginCheckDialog calls back; before
                        // resuming, the callback stores the answer and updates the check views so
                        // they match hasCheck.
                        suspendCoroutine<Boolean> { ss ->
                            LoginCheckDialog(context) {
                                hasCheck = it
                                if (!hasCheck) {
                                    cdCheckNo.visibility = View.VISIBLE
                                    cdCheckYes.visibility = View.GONE
                                } else {
                                    cdCheckNo.visibility = View.GONE
                                    cdCheckYes.visibility = View.VISIBLE
                                }
                                ss.resume(it)
                            }.show()
                        }
                    }
                }
                // Checked again after the prompt: if the user declined, the tap ends without
                // contacting WeChat.
                if (!hasCheck) return@launch

                WxLogin.initWx(context)
                WxLogin.longWx {
                    // Only success, denial and cancel are handled; any other error code gets no
                    // response at all.
                    when (it!!.errCode) {
                        BaseResp.ErrCode.ERR_OK -> {
                            // Only an auth response carries a code, so the type is checked before
                            // the cast to SendAuth.Resp.
                            if (it.type == ConstantsAPI.COMMAND_SENDAUTH){
                                val code = (it as SendAuth.Resp).code
                                requestForAuth(code)
                            }
                        }   // 登录成功

                        BaseResp.ErrCode.ERR_AUTH_DENIED -> {showToast("登录失败")}   // 登录失败

                        BaseResp.ErrCode.ERR_USER_CANCEL -> {showToast("取消登录")}    // 取消登录
                    }
                }
            }
        }
        if (amount != null){
            baseView.findViewById<TextView>(R.id.tv_money).text = "${amount.price()}元可提现"
        }else {
            this@LoginDialog.launch {
                val it = withContext(Dispatchers.Default) {
                    // When offline, no request is sent; a code -1 entity with a no-network message
                    // takes its place.
                    if (!NetworkUtils.isConnected()) {
                        BaseEntity<BalanceEntity>(-1, null, "当前网络不可用", false)
                    } else {
                        val request = ApiNet.instance.createRequest("/user/user/getAccountBalance", null, "post")
                        val call = ApiNet.instance.mClient.newCall(request)
                        try {
                            val response = call.execute()
                            // A non-200 status, or any exception thrown while executing or
                            // parsing, becomes a code -1 entity; a 200 body is parsed as
                            // BaseEntity of BalanceEntity, and a missing body becomes an empty
                            // string.
                            if (response.code != 200) {
                                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                                BaseEntity<BalanceEntity>(-1, null, response.message ?: "网络请求错误", false)
                            } else {
                                val json = response.body?.string() ?: ""
                                LogUtils.e(call.request().url, call.request().headers, json)
                                val result: BaseEntity<BalanceEntity> = GsonUtils.fromJson(json,
                                    GsonUtils.getType(BaseEntity::class.java, BalanceEntity::class.java))
                                result
                            }
                        } catch (e: Exception) {
                            BaseEntity<BalanceEntity>(-1, null, "网络请求错误", false)
                        }
                    }
                }
                // The text is set after the background work returns; if data is null, a null
                // balance is passed to price().
                baseView.findViewById<TextView>(R.id.tv_login_money).text = "${it.data?.redPacketBalance.price()}元可提现"
            }
        }
    }

    private var hasCheck = false

    /**
     * Exchanges the WeChat auth code for a login. The loading dialog stays up for the whole
     * request and is dismissed before the result is handled.
     */
    private fun requestForAuth(code: String) {
        val loading = LoadingDialog(context, null)
        loading.show()
        this@LoginDialog.launch {
            val entity = withContext(Dispatchers.Default) {
                val params = mapOf("code" to code)
                // Same error mapping as the balance request: offline, non-200 or an exception all
                // give code -1 with a message.
                if (!NetworkUtils.isConnected()) {
                    BaseEntity<LoginEntity>(-1, null, "当前网络不可用", false)
                } else {
                    val request = ApiNet.instance.createRequest("/user/user/login", params, "post")
                    val call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val response = call.execute()
                        if (response.code != 200) {
                            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                            BaseEntity<LoginEntity>(-1, null, response.message ?: "网络请求错误", false)
                        } else {
                            val json = response.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, json)
                            val result: BaseEntity<LoginEntity> = GsonUtils.fromJson(json,
                                GsonUtils.getType(BaseEntity::class.java, LoginEntity::class.java))
                            result
                        }
                    } catch (e: Exception) {
                        BaseEntity<LoginEntity>(-1, null, "网络请求错误", false)
                    }
                }
            }
            loading.dismiss()
            // Only code 0 counts as success; a server error and the -1 entities made here both
            // show their msg and leave the dialog open.
            if (entity.code != 0){
                showToast(entity.msg)
            }else {
                // A missing head image or nickname is stored as an empty string; isBind and login
                // are both set to true.
                Api.SP.headImg = entity.data?.headImage ?: ""
                Api.SP.nickname = entity.data?.nickName ?: ""
                Api.SP.isBind = true
                Api.SP.login = true
                // Dismissing here invokes resultCallback with Api.SP.login, which was just set to
                // true.
                dismiss()
                showToast("登录成功")
            }
        }

    }
    /**
     * Set by the caller to learn the outcome; it receives the stored login flag each time the
     * dialog is dismissed.
     */
    var resultCallback : ((Boolean) -> Unit)? = null
    override fun dismiss() {
        super.dismiss()
        resultCallback?.invoke(Api.SP.login)
    }


    override fun addLayout(): Int {
        return R.layout.dialog_login
    }

    override fun onBackPressed() {
        // Back is ignored while LaunchActivity is the top activity, so there the dialog cannot be
        // closed with the back key.
        if (ActivityUtils.getTopActivity() !is LaunchActivity) {
            super.onBackPressed()
        }
    }
}
