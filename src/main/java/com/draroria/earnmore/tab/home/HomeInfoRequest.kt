/*
 * Loads the signed-in user's home data from /user/user/getIndexUser with a blocking POST. It
 * follows the same error shape as the other home requests: code -1, null data and false when
 * offline, on a non-200 status or on an exception. A successful body is parsed as one object.
 */
package com.draroria.earnmore.tab.home

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

fun HomePresenter.requestHomeInfo(): BaseEntity<HomeInfoEntity?> {
    return if (!NetworkUtils.isConnected()) {
        BaseEntity(-1,null,"当前网络不可用",false)
    } else {
        val request = ApiNet.instance.createRequest("/user/user/getIndexUser",null,"post")

        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val response = call.execute()

            // Only exactly 200 counts as success; other 2xx codes also fail, and the server
            // message is reused when present.
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                return BaseEntity(-1,null,response.message?:"网络请求错误",false)
            }
            val res = response.body?.string()?:""
            LogUtils.e(call.request().url, call.request().headers, res)
            // Unlike the list requests, data here is a single HomeInfoEntity, not a list type.
            val tEntityType = GsonUtils.getType(BaseEntity::class.java, HomeInfoEntity::class.java)
            GsonUtils.fromJson<BaseEntity<HomeInfoEntity?>>(res, tEntityType)
        } catch (e: Exception){
            BaseEntity(-1,null,"网络请求错误",false)
        }
    }
}
