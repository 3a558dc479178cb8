/*
 * Fetches the coupon grant list with one POST on the shared ApiNet client and maps every outcome
 * inside the try to a BaseEntity. Offline, non-200 and exceptions give code -1, null data and
 * false, while a 200 body is parsed as the result.
 */
package com.brararel.savemoney.mobileCharge

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.entity.SMChargeCouponEntity

suspend fun fetchCouponListData(): BaseEntity<List<SMChargeCouponEntity>> {
    // Checked before any request is built, so nothing is sent while offline.
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }

    val request = ApiNet.instance
        .createRequest("/cps/phoneCoupon/getPhoneCouponGrantByUser", null, "post")
    val call = ApiNet.instance
        .mClient.newCall(request)
    return try {
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        } else {
            // A missing body becomes an empty string before parsing.
            val body = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, body)

            // The parameterized type BaseEntity<List<SMChargeCouponEntity>> lets Gson build typed
            // list elements despite erasure.
            GsonUtils.fromJson(body, (GsonUtils.getType(
                BaseEntity::class.java,
                GsonUtils.getListType(SMChargeCouponEntity::class.java)
            )))
        }
    } catch (e: Exception) {
        // Exceptions from execute, body reading or parsing all end in this one generic error
        // entity.
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
