/*
 * Runs a phone login for an activity. It tries one-step verification first and binds the returned
 * auth code with the server. If that is declined but an SMS route is offered, it opens the mobile
 * login screen and suspends until that screen reports back through EventBus. The companion's
 * shared instance is the only listener that hands that result to the waiting coroutine, and on
 * success a "LOGIN" event is posted.
 */
package com.draroria.savemoney

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.EventEntity
import com.draroria.earnmore.entity.PhoneLoginEntity
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.showToast
import com.brararel.factorypush.FactoryPush
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Constructing it registers it with EventBus for as long as the object lives, so the code uses
 * only the single lazy instance below.
 */
class LoginUtils {
    /**
     * Holds the continuation resume of one waiting SMS login; it is null while nothing waits.
     */
    var smsLoginCallback: ((Int) -> Unit)? = null
    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginResultAction(event: EventEntity){
        if (event.event=="SM_MOBILE_LOGIN"){
            (event.value as? Int)?.let { smsLoginCallback?.invoke(it) }
            // Cleared even when the value is not an Int, so a later event cannot resume a
            // continuation that has already been resumed.
            smsLoginCallback=null
        }
    }

    companion object{
        /**
         * Returns true only when a login completed; network, server and parse failures, a declined
         * SMS login and a missing SMS route all give false.
         */
        suspend fun start(activity:Activity):Boolean{
            // The logo argument is the last path segment of the drawable reference, here
            // "icon_logo_hdd".
            val entity = FactoryPush.verifyStart(
                activity,
                Api.H5.privacy,
                Api.H5.user,
                "@drawable/icon_logo_hdd".split("/").lastOrNull() ?: ""
            )


            LogUtils.e(entity)


            if (entity.isSuccess==true){
                //一键登录
                InitUtils.sendEvent("yijiandenglu")
                // The blocking call runs on the IO dispatcher; any failure becomes code -1 with a
                // message, so the code below always has an entity to read.
                val user = withContext(Dispatchers.IO) {
                    val params = mapOf(
                        "authCode" to entity.message,
                        "loginType" to 2,
                        "phone" to ""
                    )
                    if (!NetworkUtils.isConnected()) {
                        BaseEntity<PhoneLoginEntity>(-1, null, "当前网络不可用", false)
                    } else {
                        val request = ApiNet.instance.createRequest("/user/user/phoneBind", params, "post")
                        val call = ApiNet.instance.mClient.newCall(request)
                        try {
                            val response = call.execute()
                            // Any HTTP status other than 200 is an error, even another 2xx.
                            if (response.code != 200) {
                                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                                BaseEntity<PhoneLoginEntity>(-1, null, response.message ?: "网络请求错误", false)
                            } else {
                                val json = response.body?.string() ?: ""
                                LogUtils.e(call.request().url, call.request().headers, json)
                                val result: BaseEntity<PhoneLoginEntity> = GsonUtils.fromJson(
                                    json,
                                    GsonUtils.getType(BaseEntity::class.java, PhoneLoginEntity::class.java)
                                )
                                result
                            }
                        } catch (e: Exception) {
                            BaseEntity<PhoneLoginEntity>(-1, null, "网络请求错误", false)
                        }
                    }
                }
                // Only server code 0 counts as success; every other code shows the server message
                // instead.
                if (user.code != 0) {
                    user.msg.showToast()

                    return false
                } else {
                    Api.SP.isPhoneBind = true
                    Api.SP.phone = user.data?.phone ?: ""
                    "登录成功".showToast()
                    EventBus.getDefault().post(EventEntity("LOGIN"))
                    return true
                }
            }else{
                if (entity.isToSMS){
                    delay(300)
                    val smsEntit = withContext(Dispatchers.Main){
                        // The callback is set in the same main-thread block as startActivity, so
                        // the new screen cannot report a result before the callback exists.
                        suspendCoroutine { con->
                            activity.startActivity(Intent(activity,SaveMoneyMobileLoginActivity::class.java))
                            instance.smsLoginCallback={
                                con.resume(it)
                            }
                        }
                    }

                    // A result of -1 means failure. A result of 1 retries the whole flow from the
                    // start, and this can repeat for as long as the screen keeps returning 1. Any
                    // other value counts as logged in.
                    return when (smsEntit){
                        -1->{
                            //登录失败
                            false
                        }
                        1->{
                            start(activity)
                        }
                        else -> {
                            EventBus.getDefault().post(EventEntity("LOGIN"))
                            true
                        }
                    }
                }else{
                    return false
                }
            }
        }

        /**
         * SYNCHRONIZED makes every caller share one instance, so EventBus registration happens
         * only once.
         */
        val instance: LoginUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginUtils() }
    }

}
