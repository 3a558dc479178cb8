/*
 * Fetches the records for the home barrage with a blocking POST to /pay/withdraw/recordSuccessList
 * and returns them inside a BaseEntity. No network, a non-200 status and any thrown exception each
 * give code -1, null data and false, so callers inspect the entity rather than catching.
 */
package com.draroria.earnmore.tab.home

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.BarrageItemEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

fun HomePresenter.requestBarrageList(): BaseEntity<MutableList<BarrageItemEntity>?> {
    return if (!NetworkUtils.isConnected()) {
        BaseEntity(-1,null,"当前网络不可用",false)
    } else {
        val request = ApiNet.instance.createRequest("/pay/withdraw/recordSuccessList",null,"post")

        val call = ApiNet.instance.mClient.newCall(request)
        try {
            // execute() runs the call synchronously, so this must not be invoked on the main
            // thread.
            val response = call.execute()

            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                return BaseEntity(-1,null,response.message?:"网络请求错误",false)
            }
            val res = response.body?.string()?:""
            LogUtils.e(call.request().url, call.request().headers, res)
            // The generic type is built at runtime so Gson fills data with BarrageItemEntity
            // objects instead of untyped maps.
            val tEntityType = GsonUtils.getType(BaseEntity::class.java, GsonUtils.getListType(BarrageItemEntity::class.java))
            GsonUtils.fromJson<BaseEntity<MutableList<BarrageItemEntity>?>>(res, tEntityType)
        } catch (e: Exception){
            BaseEntity(-1,null,"网络请求错误",false)
        }
    }
}
