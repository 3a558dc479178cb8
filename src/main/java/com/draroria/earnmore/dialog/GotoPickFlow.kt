/*
 * Runs the claim step of the withdraw dialog for one day's reward. If the user is not logged in or
 * not bound, it first suspends on a login dialog shown on the main thread. Once logged in, it
 * posts the claim on the IO dispatcher and turns every failure into a BaseEntity with code -1 and
 * null data. A successful claim marks the day as type 3 and starts playback of its amount through
 * PlayTool. Every logged-in run then refreshes the dialog's data and adapter. When no entry is
 * left in type -1 or 2, it waits two seconds, closes this dialog and opens the completion alert.
 */
package com.draroria.earnmore.dialog

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.OtherWithdrawEntity
import com.draroria.earnmore.utils.PlayTool
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

internal suspend fun OtherWithdrawDialog.gotoPickFlow(
    day: OtherWithdrawEntity.Day,
    number: Int,
) {
    // Either missing flag sends the user through login, and the coroutine stays suspended until
    // LoginDialog invokes its resultCallback.
    if (Api.SP.login.not()|| Api.SP.isBind.not()) {
    val showLogin = withContext(Dispatchers.Main) {
        suspendCoroutine<Boolean> {
            LoginDialog(
                context,
                day.amount
            )
                .apply { resultCallback = LoginResultCallback(it) }
                .show()

        }


    }
    // showLogin为true时 登录成功(登录成功绑定成功)
    if (showLogin) {
        Api.SP.isBind = true
        Api.SP.login=true
    }
    }//未登录的处理结束

    if (Api.SP.login) {
        val res = withContext(Dispatchers.IO) {
            // The server gets the index shifted by one, so number 0 is sent as redNumber 1.
            val params = mapOf("redNumber" to number + 1)
            if (!NetworkUtils.isConnected()) {
                BaseEntity<Any>(-1, null, "当前网络不可用", false)
            } else {
                val request = ApiNet.instance.createRequest("/pay/withdraw/activityWithdraw", params, "post")
                val call = ApiNet.instance.mClient.newCall(request)
                try {
                    val response = call.execute()
                    if (response.code != 200) {
                        LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                        BaseEntity<Any>(-1, null, response.message ?: "网络请求错误", false)
                    } else {
                        val json = response.body?.string() ?: ""
                        LogUtils.e(call.request().url, call.request().headers, json)
                        GsonUtils.fromJson<BaseEntity<Any>>(json, GsonUtils.getType(BaseEntity::class.java, Any::class.java))
                            ?: BaseEntity<Any>(-1, null, "网络请求错误", false)
                    }
                } catch (e: Exception) {
                    BaseEntity<Any>(-1, null, "网络请求错误", false)
                }
            }
        }
        // Only a data value of Boolean true counts as claimed; failed requests carry null data and
        // go straight to the refresh.
        if (res.data == true) {//领取成功 语音播放+界面修改
            day.withdrawalActivityToReceiveType = 3
            PlayTool.playStart(day.amount.price())
        }
        changeCallback?.invoke()
        setupData()
        mAdapter.notifyDataSetChanged() //data 改变时 通知变化
        // Any entry still in type -1 or 2 keeps the dialog open; an empty list also gives null and
        // so closes it.
        val disableRv = dataList.firstOrNull {
            it.withdrawalActivityToReceiveType == -1 || it.withdrawalActivityToReceiveType == 2
        }
        if (disableRv == null) {
            // 所有任务完成 OverDialog
            delay(2000)
            dismiss() // overDialog 展示前 关闭现在的 withdrawDialog
            openOverAlert()
        }
    }
}
