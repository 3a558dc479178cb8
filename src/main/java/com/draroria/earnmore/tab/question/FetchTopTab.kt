/*
 * Fetches withdraw top tabs as BaseEntity<List<TopTabEntity>>, using the same check, request, log
 * and parse sequence as the other fetchers in this package.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.TopTabEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun fetchTopTab(): BaseEntity<List<TopTabEntity>> {
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1,null,"当前网络不可用",false)
    }
    // createRequest is given the path, null parameters and the method name; the call is only
    // prepared here and runs inside the try.
    val request = ApiNet.instance.createRequest("/pay/withdraw/topTab", null,"post")
    val mCall = ApiNet.instance.mClient.newCall(request)
    return try {
        val response = mCall.execute()
        if (response?.code != 200) {
            LogUtils.e(mCall.request().url,mCall.request().headers, response.code, response.message)
            BaseEntity(-1,null,response.message ?: "网络请求错误",false)
        } else {
            val responseStr = response.body?.string() ?: ""
            LogUtils.e(mCall.request().url,mCall.request().headers, responseStr)
            GsonUtils.fromJson(responseStr,GsonUtils.getType(BaseEntity::class.java,
                GsonUtils.getListType(TopTabEntity::class.java)))
        }
    } catch (e: Exception) {
        // Exceptions never propagate, so callers detect failure by code -1 and null data.
        BaseEntity(-1,null,"网络请求错误",false)
    }
}
