/*
 * Opens a payment screen, suspends until the app signals that its main activity has resumed, then
 * asks the server whether the order was paid. One lazily created instance registers with EventBus
 * when it is built and holds the callback that resumes the waiting coroutine. startPay installs
 * that callback, waits on the main thread, clears it, and then runs a blocking HTTP check on the
 * IO dispatcher.
 */
package com.draroria.savemoney

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.EventEntity
import com.draroria.earnmore.flutter.FlutterTransparentActivity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayUtils {

    /**
     * Set only while startPay is waiting; when it is null, incoming events are ignored.
     */
    private var payResult: ((Boolean) -> Unit)? = null

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payResultAction(event: EventEntity) {
        when (event.event) {
            "SaveMoneyMainActivity_onResume" -> {
                // The resume event always reports true; whether the payment really succeeded is
                // decided later by the server check.
                payResult?.invoke(true)
            }
        }
    }

    companion object {
        private val instance: PayUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PayUtils()
        }

        /**
         * startPay resets this to false once the payment screen returns, but it never sets it to
         * true.
         */
        private var paying: Boolean = false

        fun isPaying(): Boolean {
            return paying
        }

        fun setPaying(state: Boolean) {
            paying = state
        }

        suspend fun startPay(context: Context, orderId: String?, cert: String?, payReferer: String? = ""): Boolean {
            FlutterTransparentActivity.startPay(context, orderId ?: "", cert ?: "", payReferer ?: "")

            // 等待支付页面返回后的回调
            withContext(Dispatchers.Main) {
                // The callback is assigned on the main thread, which is the thread the subscriber
                // runs on, so the resume cannot race the assignment.
                suspendCoroutine<Boolean> { continuation ->
                    instance.payResult = {
                        continuation.resume(it)
                        LogUtils.dTag("paytrace", "挂起回调")
                    }
                }
            }
            paying = false

            // 查询是否支付成功
            LogUtils.dTag("paytrace", "开始下一步")

            // Cleared so that later resume events do nothing to a continuation that has already
            // finished.
            instance.payResult = null

            val result = withContext(Dispatchers.IO) {
                // Offline or failed requests produce code -1, which makes startPay return false.
                if (!NetworkUtils.isConnected()) {
                    BaseEntity(-1, null, "当前网络不可用", false)
                } else {
                    val params = mapOf(
                        "orderId" to orderId
                    )
                    val request =
                        ApiNet.instance.createRequest("/cps/order/checkOrderPayByUser", params, "post")
                    val call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val response: Response = call.execute() // 发送同步请求
                        if (response.code != 200) {
                            LogUtils.e(
                                call.request().url,
                                call.request().headers,
                                response.code,
                                          response.message
                            )
                            return@withContext BaseEntity(-1, null, response.message ?: "网络请求错误", false)
                        }
                        val string = response.body?.string() ?: ""
                        LogUtils.e(call.request().url, call.request().headers, string)

                        // The parsed type is BaseEntity<Boolean>, so the data field arrives as a
                        // nullable Boolean.
                        val type = GsonUtils.getType(BaseEntity::class.java, Boolean::class.javaObjectType)
                        return@withContext GsonUtils.fromJson<BaseEntity<Boolean>>(string, type)
                            ?: BaseEntity(-1, null, "网络请求错误", false)
                    } catch (e: Exception) {
                        return@withContext BaseEntity(-1, null, "网络请求错误", false)
                    }
                }
            }
            LogUtils.dTag("paytrace", "开始下一步result：$result")
            // Code 0 with data true returns true; code 0 with data false or null, or any other
            // code, returns false.
            if (result.code != 0 || result.data != true) {
                // 支付未成功
                return false
            }
            LogUtils.dTag("paytrace", "检查支付成功")
            return true
        }
    }

}
