/*
 * Asks the backend, through the shared ApiNet client, whether this device is new, and returns a
 * BaseEntity<LoginEntity> instead of throwing. Being offline, a non-200 status or any exception
 * each give an entity with code -1, null data and false. Only a 200 response is parsed from its
 * JSON body.
 */
package com.draroria.earnmore.launch

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.LoginEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import java.lang.Exception

suspend fun checkDeviceResult(

): BaseEntity<LoginEntity> {
    //发起请求
    val call = if (!NetworkUtils.isConnected()) {
        //网络不可用
        return BaseEntity<LoginEntity>(
            -1,
            null,
            "当前网络不可用",
            false,
        )
    } else {
        val request = ApiNet.instance.createRequest("/user/user/isNewDevice", null, "post")
        ApiNet.instance.mClient.newCall(request)
    }


    return try {
        // execute() blocks the calling thread. An exception here, or while reading and parsing the
        // body below, lands in the catch.
        val response = call.execute()

        if (response.code == 200) {
            val responseString = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, responseString)

            // Builds the generic type BaseEntity<LoginEntity> so that Gson fills the data field as
            // a LoginEntity.
            val type = GsonUtils.getType(BaseEntity::class.java, LoginEntity::class.java)
            GsonUtils.fromJson<BaseEntity<LoginEntity>>(responseString, type)
        } else {
            LogUtils.e(
                call.request().url,
                call.request().headers,
                response.code,
                response.message
            )
            BaseEntity(
                -1,
                null,
                response.message ?: "网络请求错误",
                false,
            )
        }
    } catch (e: Exception) {
        BaseEntity<LoginEntity>(
            -1,
            null,
            "网络请求错误",
            false,
        )
    }

}
