/*
 * Loads BarrageItemEntity records from the withdraw success-record endpoint. It returns a code -1
 * entity with null data when offline, on a non-200 status or on any exception.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.BarrageItemEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun fetchBarrageList(): BaseEntity<List<BarrageItemEntity>> {
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1,null,"当前网络不可用",false)
    }
    val request = ApiNet.instance.createRequest("/pay/withdraw/recordSuccessList", null,"post")
    val mCall = ApiNet.instance.mClient.newCall(request)
    return try {
        val response = mCall.execute()
        // Any status other than 200, including other 2xx codes, takes this failure branch, which
        // uses the HTTP reason phrase as the message.
        if (response?.code != 200) {
            LogUtils.e(mCall.request().url,mCall.request().headers, response.code, response.message)
            BaseEntity(-1,null,response.message ?: "网络请求错误",false)
        } else {
            val responseStr = response.body?.string() ?: ""
            LogUtils.e(mCall.request().url,mCall.request().headers, responseStr)
            // Nesting getListType inside getType yields BaseEntity<List<BarrageItemEntity>>, so
            // the data field deserializes as a list.
            GsonUtils.fromJson(responseStr,GsonUtils.getType(BaseEntity::class.java,
                GsonUtils.getListType(BarrageItemEntity::class.java)))
        }
    } catch (e: Exception) {
        BaseEntity(-1,null,"网络请求错误",false)
    }
}
