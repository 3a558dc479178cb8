/*
 * Runs a withdrawal in steps, each suspending until the previous one finishes: an optional ad,
 * login, item checks, the request, then toasts, sound and dialogs that depend on the result. Every
 * failure before a usable result shows a toast and returns early without calling complete.
 * Api.SP.withdrawCompleteSwitch chooses between waiting on a dismissible success dialog and
 * calling handler.withdrawSuccessNext, with 0 for immediate success and 1 for other accepted
 * results.
 */
package com.draroria.savemoney.smhome

import com.draroria.earnmore.dialog.LoadingDialog
import com.draroria.earnmore.dialog.WithdrawApplySuccessDialog
import com.draroria.earnmore.utils.PlayTool
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.Api
import com.brararel.savemoney.entity.SMWithdrawInfoEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun withdrawActionTask(
    handler: SMHomeHandler,
    item: SMWithdrawInfoEntity.Item?,
    complete: (() -> Unit)?
) {
    // When the switch is on, the ad step runs on Main before login is attempted.
    if (Api.SP.withdrawCashAdSwitch) {
        withContext(Dispatchers.Main) {
            awaitWithdrawAd()
        }
    }
    // The task stays suspended until loginWX calls back, so the callback must fire exactly once.
    val loginResult = suspendCoroutine<Boolean> {
        handler.loginWX { loginResult ->
            it.resume(loginResult)
        }
    }
    if (!loginResult) {
        "提现需要进行登录".showToast()
        return
    }
    val useItem = item ?: run {
        "请选择提现类型".showToast()
        return
    }
    // A non-null disableReason doubles as the toast text.
    useItem.disableReason?.let {
        it.showToast()
        return
    }
    val loadingDialog = LoadingDialog(handler.context)
    loadingDialog.show()
    // The blocking request runs off the main thread.
    var withdrawEntity = withContext(Dispatchers.Default, ) {
        fetchWithdrawResult(useItem)
    }
    loadingDialog.dismiss()
    // Local failures (code -1) also land here and toast their own msg.
    if (withdrawEntity.code != 0) {
        withdrawEntity.msg.showToast()
        return
    }
    withdrawEntity.data.let {
        // Only an explicit false counts as immediate success. Null data or a null isAudit falls to
        // the else branch.
        if (it?.isAudit == false) {
            "提现成功".showToast()
            PlayTool.playStart(useItem.amount.price())
            if (!Api.SP.withdrawCompleteSwitch) {
                withContext(Dispatchers.Main) {
                    suspendCoroutine<Any?> { continuation ->
                        val dialog =
                            WithdrawApplySuccessDialog(handler.context).apply {
                                setOnDismissListener { continuation.resume(null) }
                            }
                        dialog.show()
                    }
                    handler.showWithdrawSuccess(useItem)
                    // This leaves only the withContext block. Execution then reaches
                    // complete?.invoke(), and because the switch is off, withdrawSuccessNext is
                    // skipped.
                    return@withContext
                }
            }
            complete?.invoke()
            if (Api.SP.withdrawCompleteSwitch) {
                handler.withdrawSuccessNext(useItem.amount, 0)
            }
        } else {
            // Account flagged as abnormal: only show the reason
            if (it?.reason == "检测账号存在异常，有疑问请联系客服" || it?.reason == "检测账号存在异常，本次提现失败") {
                it?.reason.showToast()
                complete?.invoke()
            } else {
                // As above, the task waits for the success dialog to be dismissed before calling
                // complete.
                if (!Api.SP.withdrawCompleteSwitch) {
                    withContext(Dispatchers.Main) {
                        suspendCoroutine<Any?> {
                            WithdrawApplySuccessDialog(handler.context).apply {
                                setOnDismissListener { _ ->
                                    it.resume(null)
                                }
                                show()
                            }
                        }
                    }
                } else {
                    "提现申请成功".showToast()
                }
                complete?.invoke()
                if (Api.SP.withdrawCompleteSwitch) {
                    handler.withdrawSuccessNext(useItem.amount, 1)
                }
            }
        }
    }
}
