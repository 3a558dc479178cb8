/*
 * Builds a switch result from either a blocking GET on the app-switch endpoint or a failure
 * placeholder, then copies each flag into Api.SP. Every failure path yields null data, so a failed
 * load overwrites all stored flags with the defaults below instead of keeping earlier values.
 */
package com.draroria.earnmore.launch

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.SwitchEntity
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

/** Fetches the app feature switches and stores them; a missing value falls back to its default. */
internal suspend fun loadSwitches() {
    // With no connection, no request is made and the placeholder carries code -1 and null data,
    // like the other failure branches.
    val entity = if (NetworkUtils.isConnected()) {
        val request = ApiNet.instance.createRequest("/config/getAppSwitch", null, "get")
        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val execute = call.execute()
            // Only HTTP 200 is parsed; any other status is logged and becomes a placeholder built
            // from the response message.
            if (execute.code == 200) {
                val json = execute.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, json)
                // A null parse result is replaced by the placeholder, so entity is never null.
                GsonUtils.fromJson<BaseEntity<SwitchEntity>>(json, GsonUtils.getType(BaseEntity::class.java, SwitchEntity::class.java))
                    ?: BaseEntity<SwitchEntity>(-1, null, "网络请求错误", false)
            } else {
                LogUtils.e(call.request().url, call.request().headers, execute.code, execute.message)
                BaseEntity<SwitchEntity>(-1, null, execute.message ?: "网络请求错误", false)
            }
        } catch (e: Exception) {
            // Any exception from executing the call, reading the body or parsing ends here, so
            // this function does not rethrow it.
            BaseEntity<SwitchEntity>(-1, null, "网络请求错误", false)
        }
    } else {
        BaseEntity<SwitchEntity>(-1, null, "当前网络不可用", false)
    }
    // The entity's code and success fields are not checked; only data decides the stored values.
    val data = entity.data
    Api.SP.switchLottery = data?.lotterySwitch ?: false
    Api.SP.firstSplashSwitch = data?.firstScreenSwitch ?: false
    Api.SP.moreAdSwitch = data?.moreAdSwitch ?: false
    Api.SP.ksContentSwitch = data?.contentSwitch ?: false
    // This is the only flag that defaults to true, so it stays on when the load fails.
    Api.SP.withdrawCashAdSwitch = data?.withdrawCashAdSwitch ?: true
    Api.SP.storeSwitch = data?.onShelveSwitch ?: false
    Api.SP.videoSwitch = data?.playletSwitch ?: false
    Api.SP.shortcutSwitch = data?.shortcutButtonSwitch ?: false
    Api.SP.contentHalfScreeAdSwitch = data?.contentHalfScreeAdSwitch ?: false
    Api.SP.shortHalfSwitch = data?.shortHalfSwitch ?: false
    Api.SP.withdrawActivitySwitch = data?.withdrawActivitySwitch ?: false
    Api.SP.withdrawCompleteSwitch = data?.withdrawCompleteSwitch ?: false
    Api.SP.withdrawPopupSwitch = data?.withdrawPopupSwitch ?: false
    Api.SP.subjectSwitch = data?.subjectSwitch ?: false
    Api.SP.webCastSwitch = data?.webCastSwitch ?: false
    Api.SP.prizesSwitch = data?.prizesSwitch ?: false
    Api.SP.simplifySwitchA = data?.simplifySwitchA ?: false
    Api.SP.simplifySwitchB = data?.simplifySwitchB ?: false
    Api.SP.rebateSwitch = data?.rebateSwitch ?: false
}
