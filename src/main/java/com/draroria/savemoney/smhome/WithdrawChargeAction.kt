/*
 * Performs a withdrawal for the chosen item. If withdrawCashAdSwitch is on, it first shows an ad
 * on the main thread. It then requires loginWX to succeed and the item to be present and enabled,
 * and posts the item's config id on a background dispatcher while a loading dialog shows. On
 * success it calls PlayTool.playStart with the priced amount, and may wait for a success dialog
 * before it invokes complete.
 */
package com.draroria.savemoney.smhome

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.dialog.LoadingDialog
import com.draroria.earnmore.dialog.WithdrawSuccessDialog
import com.draroria.earnmore.utils.PlayTool
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.entity.SMWithdrawInfoEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SMHomeHandler.withdrawChargeActionTask(item: SMWithdrawInfoEntity.Item?, complete: (() -> Unit)?) {
    if (Api.SP.withdrawCashAdSwitch) {
        withContext(Dispatchers.Main) {
            showWithdrawChargeAd()
        }
    }
    // Suspends until loginWX calls back. A false result stops the flow here, so the login runs
    // even when item is null.
    val res = suspendCoroutine<Boolean> { loginWX { v -> it.resume(v) } }
    if (res.not()) {
        showToast("提现需要进行登录")
        return
    }
    if (item == null) {
        showToast("请选择提现类型")
        return
    }
    if (item.disableReason != null) {
        showToast(item.disableReason)
        return
    }
    val dialog = LoadingDialog(context)
    dialog.show()
    val response = withContext(Dispatchers.Default) {
        // A null id is sent as 0.
        val params = mapOf("configId" to (item.id ?: 0))
        // Request the withdraw change; any network or parse failure is mapped to an error entity with code -1
        if (!NetworkUtils.isConnected()) {
            BaseEntity<Boolean>(-1, null, "当前网络不可用", false)
        } else {
            val request = ApiNet.instance.createRequest("/pay/withdraw/changeWithdraw", params, "post")
            val call = ApiNet.instance.mClient.newCall(request)
            try {
                val httpResponse = call.execute()
                // Any status other than 200 becomes an error entity carrying the HTTP message.
                if (httpResponse.code != 200) {
                    LogUtils.e(call.request().url, call.request().headers, httpResponse.code, httpResponse.message)
                    BaseEntity<Boolean>(-1, null, httpResponse.message ?: "网络请求错误", false)
                } else {
                    val body = httpResponse.body?.string() ?: ""
                    LogUtils.e(call.request().url, call.request().headers, body)
                    val entity: BaseEntity<Boolean> = GsonUtils.fromJson(
                        body,
                        GsonUtils.getType(BaseEntity::class.java, Boolean::class.javaObjectType)
                    )
                    entity
                }
            } catch (e: Exception) {
                BaseEntity<Boolean>(-1, null, "网络请求错误", false)
            }
        }
    }
    // The dialog is dismissed on every path, because failures come back as entities rather than
    // thrown exceptions.
    dialog.dismiss()
    if (response.code != 0) {
        showToast(response.msg)
        return
    }
    // Success needs both code 0 and data exactly true, so null data counts as failure.
    if (response.data != true) {
        showToast("提现失败")
        return
    }
    showToast("提现成功")
    PlayTool.playStart(item.amount.price())
    // When the switch is off, execution suspends until the success dialog is dismissed, so
    // complete runs only after that.
    if (!Api.SP.withdrawCompleteSwitch) {
        withContext(Dispatchers.Main) {
            suspendCoroutine<Any?> { cc ->
                WithdrawSuccessDialog(context, item.amount ?: 0.0).apply {
                    setOnDismissListener {
                        cc.resume(null)
                    }
                    show()
                }
            }
        }
    }
    // This is reached only after a successful withdrawal, and every early return above skips
    // complete.
    complete?.invoke()
}

private suspend fun withdrawCashAd() {

}
