/*
 * Runs the new-user reward flow as two suspended steps. First it shows PersonNewDialog on the main
 * thread and waits until the dialog's callback supplies ad info. Then it posts that ad's showId
 * and ecpm to the new-user reward endpoint on Dispatchers.Default. Network failures map to a code
 * -1 entity with a message. The dialog is dismissed only after the request returns, and the result
 * picks between the lottery alert with a refresh, or a toast.
 */
package com.draroria.earnmore.utils

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.dialog.PersonNewDialog
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun openNewPersonAlert(refreshCallback: ((HomeInfoEntity?) -> Unit)?, completeCallback: (() -> Unit)?, context: Context) {
    // Kept outside the suspend block so the dialog can be dismissed after the network call rather
    // than when the ad callback fires.
    var dialog: PersonNewDialog? = null
    // Suspends until the dialog reports the watched ad
    val adInfo = withContext(Dispatchers.Main) {
        // The coroutine stays suspended until the dialog calls its callback; if it never does,
        // nothing after this point runs.
        suspendCoroutine<TDADUtils.AdInfoM> { continuation ->
            PersonNewDialog(context).also {
                it.callback = { adInfoM ->
                    continuation.resume(adInfoM)
                }
                dialog = it
                it.show()
            }
        }
    }
    // Missing ad info still produces a request: showId becomes an empty string and ecpm becomes 0.
    val dataMap = mapOf<String, Any>("adId" to (adInfo.info?.showId ?: ""), "adrecourcePrice" to (adInfo.info?.ecpm ?: 0))
    val responseEntity = withContext(Dispatchers.Default) {
        if (!NetworkUtils.isConnected()) {
            return@withContext BaseEntity<RewardResultEntity>(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest("/reward/home/newUserToReceive", dataMap, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val response = call.execute()
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                return@withContext BaseEntity<RewardResultEntity>(-1, null, response.message ?: "网络请求错误", false)
            }
            val responseText = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, responseText)
            return@withContext GsonUtils.fromJson<BaseEntity<RewardResultEntity>>(responseText, GsonUtils.getType(BaseEntity::class.java, RewardResultEntity::class.java))
                ?: BaseEntity<RewardResultEntity>(-1, null, "网络请求错误", false)
        } catch (e: Exception) {
            return@withContext BaseEntity<RewardResultEntity>(-1, null, "网络请求错误", false)
        }
    }
    dialog?.dismiss()
    if (responseEntity.code == 0) {
        // The lottery alert only follows when an ad actually supplied info; a successful claim
        // without it just refreshes.
        if (adInfo.info != null) {
            lotteryCodeAlert()
        }
        // The refresh callback receives null rather than a parsed HomeInfoEntity.
        refreshCallback?.invoke(null)
    } else {
        responseEntity.msg.showToast()
    }
    completeCallback?.invoke()
}
