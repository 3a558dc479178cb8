/*
 * Looks up goods details for the given text by posting it as the para field to the item-info
 * endpoint. It uses the same connectivity check, status handling and code -1 failure entity as the
 * other loaders.
 */
package com.brararel.savemoney

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.entity.SMGoodsDetailsEntity

suspend fun loadGoodsDetails(text: CharSequence): BaseEntity<SMGoodsDetailsEntity> {
    val params = mapOf("para" to text)
    if (NetworkUtils.isConnected().not()) return BaseEntity(-1, null, "当前网络不可用", false)
    val request = ApiNet.instance.createRequest("/cps/goods/itemInfo", params, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        val response = call.execute()
        // Any status other than exactly 200, including other 2xx codes, yields a failure entity
        // carrying the HTTP reason text.
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        } else {
            val result = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, result)
            // The data here is a single object, so the target type is
            // BaseEntity<SMGoodsDetailsEntity> with no list wrapper.
            GsonUtils.fromJson(
                result,
                GsonUtils.getType(
                    BaseEntity::class.java,
                    SMGoodsDetailsEntity::class.java
                )
            )
        }
    } catch (e: Exception) {
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
