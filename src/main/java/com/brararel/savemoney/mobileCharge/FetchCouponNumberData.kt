/*
 * Fetches the coupon grant count with one POST and returns it as a BaseEntity<Int>. Offline,
 * non-200 and exceptions give code -1, null data and false, otherwise the body is parsed.
 */
package com.brararel.savemoney.mobileCharge

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun fetchCouponNumberData(): BaseEntity<Int> {
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }

    val request = ApiNet.instance
        .createRequest("/cps/phoneCoupon/getPhoneCouponGrantNumByUser",null, "post")
    val call = ApiNet.instance
        .mClient.newCall(request)
    return try {
        val response = call.execute()
        // Any status other than exactly 200 counts as failure and is logged with code and message.
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        } else {
            val body = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, body)

            // javaObjectType gives the boxed Integer, since a generic type argument cannot be a
            // primitive.
            GsonUtils.fromJson(body, (GsonUtils.getType(
                BaseEntity::class.java,
                Int::class.javaObjectType
            )))
        }
    } catch (e: Exception) {
        // Exceptions while executing, reading or parsing all collapse into this generic error
        // entity.
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
