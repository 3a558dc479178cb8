/*
 * Posts the ad's show id and eCPM to the new-user-to-receive endpoint and parses the reply into a
 * BaseEntity of NewUserToReceiveEntity. No connection, a non-200 status or an exception each yield
 * a code -1 entity with null data.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.NewUserToReceiveEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import okhttp3.Request
import java.lang.reflect.Type

suspend fun fetchNewUserToReceive(info: TDADUtils.AdInfoM): BaseEntity<NewUserToReceiveEntity> {
    // If info.info is null, the body still carries both keys, with adId as an empty string and
    // adrecourcePrice as 0.
    val params: Map<String, Any> = mapOf(
        "adId" to (info.info?.showId ?: ""),
        "adrecourcePrice" to (info.info?.ecpm ?: 0)
    )
    if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)
    val request: Request = ApiNet.instance.createRequest("/reward/home/newUserToReceive", params, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        val resp = call.execute()
        if (resp.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, resp.code, resp.message)
            return BaseEntity(-1, null, resp.message ?: "网络请求错误", false)
        }
        val json = resp.body?.string().orEmpty()
        LogUtils.e(call.request().url, call.request().headers, json)
        val type: Type = GsonUtils.getType(
            BaseEntity::class.java, NewUserToReceiveEntity::class.java
        )
        // Without the generic type token, Gson would deserialize data as a map rather than
        // NewUserToReceiveEntity.
        GsonUtils.fromJson<BaseEntity<NewUserToReceiveEntity>>(json, type)
    } catch (e: Exception) {
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
