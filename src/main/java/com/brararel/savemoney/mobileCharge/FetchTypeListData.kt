/*
 * Fetches the phone bill recharge configuration as a list of SMChargeItemEntity via one POST.
 * Offline, non-200 and exceptions give code -1, null data and false, while a 200 body is parsed
 * into BaseEntity.
 */
package com.brararel.savemoney.mobileCharge

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.entity.SMChargeItemEntity

suspend fun fetchTypeListData(): BaseEntity<List<SMChargeItemEntity>> {
    // Checked first, so no request is created while offline.
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }

    val request = ApiNet.instance
        .createRequest("/cps/phoneCoupon/getRechargePhoneBillConfig", null, "post")
    val call = ApiNet.instance
        .mClient.newCall(request)
    return try {
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        } else {
            // A null body becomes an empty string, which still goes to the parser.
            val body = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, body)

            // Builds BaseEntity<List<SMChargeItemEntity>> so each element is deserialized as
            // SMChargeItemEntity rather than a generic map.
            GsonUtils.fromJson(body, (GsonUtils.getType(
                BaseEntity::class.java,
                GsonUtils.getListType(SMChargeItemEntity::class.java)
            )))
        }
    } catch (e: Exception) {
        // Any exception in the try, including a parse failure, yields this generic error.
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
