/*
 * Creates a pay order with a blocking HTTP call from the chosen channel, the charge item, the
 * bound phone and the current coupon, and returns a BaseEntity rather than throwing. Being
 * offline, a non-200 status and any exception all become code -1 with a false flag.
 */
package com.brararel.savemoney.mobileCharge

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.entity.SMChargeItemEntity
import com.brararel.savemoney.entity.SMPayChannelEntity
import com.brararel.savemoney.entity.SMPayOrderEntity

internal fun startPayOrderData(payChannel: SMPayChannelEntity?, select: SMChargeItemEntity.Bill, fragment: SMMobileChargeFragment): BaseEntity<SMPayOrderEntity> {
    // The body is built before the connectivity check, so it is built even when offline. Without a
    // channel, payType defaults to 1, and with no coupon selected, couponGrantId is null.
    val dataBody = mapOf(
        "businessType" to 5,
        "payType" to (if (payChannel != null) payChannel.payType else 1),
        "rechargeAccount" to Api.SP.phone,
        "rechargeId" to select.id,
        "couponGrantId" to fragment.currentCoupon?.id
    )
    return if (NetworkUtils.isConnected()) {
        val request = ApiNet.instance.createRequest("/cps/order/createOrder", dataBody, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val execute = call.execute()
            val code = execute.code
            // Only status 200 reaches parsing, and a parse failure inside the try is caught and
            // gives code -1.
            if (code == 200) {
                val string = execute.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, string)
                return GsonUtils.fromJson<BaseEntity<SMPayOrderEntity>>(
                    string,
                    GsonUtils.getType(
                        BaseEntity::class.java,
                        SMPayOrderEntity::class.java
                    )
                )
            }
            LogUtils.e(call.request().url, call.request().headers, code, execute.message)
            // Uses the HTTP status message when there is one, else a fixed error text.
            BaseEntity(-1, null, execute.message?:"网络请求错误", false)
        } catch (e: Exception) {
            BaseEntity(-1, null, "网络请求错误", false)
        }
    } else {
        BaseEntity(-1, null, "当前网络不可用", false)
    }
}
