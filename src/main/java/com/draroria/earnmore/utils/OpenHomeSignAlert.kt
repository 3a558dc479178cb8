/*
 * Loads the daily sign-in list and, when it loads, hands the first entry still waiting to be
 * received to signAction, which shows the alert. The request runs off the main thread on
 * Dispatchers.Default. Every failure becomes a BaseEntity with code -1: no network, a non-200
 * status, an empty or unparsable body, or an exception from the call. Only code 0 leads to the
 * sign step. completeCallback runs at the end, also when the code is not 0.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.Sign7ListEntity
import com.draroria.earnmore.otherViews.RedBagView
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun openHomeSignAlert(redBagView: RedBagView?, diamondView: RedBagView?, completeCallback: (() -> Unit)?) {
    val entity = withContext(Dispatchers.Default) {
        if (!NetworkUtils.isConnected()) {
            return@withContext BaseEntity<Sign7ListEntity>(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest("/reward/sign/pageV1", null, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val response = call.execute()
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                return@withContext BaseEntity<Sign7ListEntity>(-1, null, response.message ?: "网络请求错误", false)
            }
            val responseText = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, responseText)
            // A null Gson result, such as from an empty body, falls back to the same -1 entity as
            // a failed request.
            return@withContext GsonUtils.fromJson<BaseEntity<Sign7ListEntity>>(responseText, GsonUtils.getType(BaseEntity::class.java, Sign7ListEntity::class.java))
                ?: BaseEntity<Sign7ListEntity>(-1, null, "网络请求错误", false)
        } catch (e: Exception) {
            return@withContext BaseEntity<Sign7ListEntity>(-1, null, "网络请求错误", false)
        }
    }

    if (entity.code == 0) {
        // Takes the first entry with toReceiveState 0; sign is null when none match, and it is
        // still passed on.
        val sign = entity.data?.signList?.find { it.toReceiveState == 0 }

        // When simplifySwitchB is true the sign alert is skipped entirely, but completeCallback
        // below still runs.
        if (!Api.SP.simplifySwitchB) {
            val sceneSign = MyUser.adConfig?.scene?.sign
            signAction(sign, sceneSign, redBagView, diamondView, showAlert = true)
        }
    }
    completeCallback?.invoke()
}
