/*
 * Fetches the cashback popup list by posting to the homepage cashback endpoint through the shared
 * ApiNet client. When there is no connectivity, the status is not 200 or any exception occurs, it
 * returns a failure entity with code -1, null data and false. Otherwise it parses the body as
 * BaseEntity of a list.
 */
package com.brararel.savemoney

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.entity.SMCashBackEntity

suspend fun loadCashbackData(): BaseEntity<List<SMCashBackEntity>> {
    if (NetworkUtils.isConnected().not()) return BaseEntity(-1, null, "当前网络不可用", false)
    val request = ApiNet.instance.createRequest("/cps/homepage/cashbackPopup", null, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        // execute() blocks the calling thread until the response arrives. Any exception thrown
        // here or while parsing falls to the catch below.
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        } else {
            val result = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, result)
            // GsonUtils.getType builds the parameterized type BaseEntity<List<SMCashBackEntity>>,
            // so Gson keeps the element type instead of losing it to erasure.
            GsonUtils.fromJson(
                result,
                GsonUtils.getType(
                    BaseEntity::class.java,
                    GsonUtils.getListType(SMCashBackEntity::class.java)
                )
            )
        }
    } catch (e: Exception) {
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
