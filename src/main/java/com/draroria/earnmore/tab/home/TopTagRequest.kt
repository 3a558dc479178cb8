/*
 * Fetches the top tab entries from /pay/withdraw/topTab with a blocking POST and returns them as a
 * list inside a BaseEntity. Going offline, getting a non-200 status or hitting any exception
 * produces code -1, null data and false instead of a throw.
 */
package com.draroria.earnmore.tab.home

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.TopTabEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

fun HomePresenter.requestTopTag(): BaseEntity<MutableList<TopTabEntity>?> {
    return if (!NetworkUtils.isConnected()) {
        BaseEntity(-1,null,"当前网络不可用",false)
    } else {
        val request = ApiNet.instance.createRequest("/pay/withdraw/topTab",null,"post")

        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val response = call.execute()

            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                return BaseEntity(-1,null,response.message?:"网络请求错误",false)
            }
            // A missing body becomes an empty string before parsing.
            val res = response.body?.string()?:""
            LogUtils.e(call.request().url, call.request().headers, res)
            // The list element type must be supplied so Gson can build TopTabEntity objects.
            val tEntityType = GsonUtils.getType(BaseEntity::class.java, GsonUtils.getListType(TopTabEntity::class.java))
            GsonUtils.fromJson<BaseEntity<MutableList<TopTabEntity>?>>(res, tEntityType)
        } catch (e: Exception){
            BaseEntity(-1,null,"网络请求错误",false)
        }
    }
}
