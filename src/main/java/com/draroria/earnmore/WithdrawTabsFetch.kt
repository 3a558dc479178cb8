/*
 * Loads the withdrawal tab list with a blocking POST and returns the server envelope; being
 * offline, a non-200 status or any exception yields code -1 with null data.
 */
package com.draroria.earnmore

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.TabItemEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

/**
 * 提现tab信息
 */
suspend fun fetchWithdrawTabs(): BaseEntity<List<TabItemEntity>> {
    val apiNet = ApiNet
    // Returns before any request is built.
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }

    val request = apiNet.instance.createRequest("/pay/withdraw/tab", null, "post")
    val call = apiNet.instance.mClient.newCall(request)

    return  try {
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            return BaseEntity(-1, null, response.message?:"网络请求错误", false)
        } else {
            val string = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, string)

            // The nested type BaseEntity<List<TabItemEntity>> must be spelled out because Kotlin
            // generics are erased at runtime, so Gson cannot infer the list element type.
            val json = GsonUtils.fromJson<BaseEntity<List<TabItemEntity>>>(string, GsonUtils.getType(BaseEntity::class.java, GsonUtils.getListType(TabItemEntity::class.java)))

            json
        }
    } catch (e:Exception){
        BaseEntity<List<TabItemEntity>>(-1, null, "网络请求错误", false)
    }

}
