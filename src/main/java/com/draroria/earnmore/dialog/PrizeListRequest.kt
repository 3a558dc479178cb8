/*
 * Fetches the prize list for the lottery dialog from one of two POST endpoints and returns it as a
 * BaseEntity holding a list of PrizeListEntity. Both branches take the same path: check
 * connectivity, build the request through ApiNet, run it synchronously on ApiNet's client, log the
 * result, then parse the body. Failures never throw to the caller. Instead they come back as an
 * entity built with -1, a null payload, a message and false.
 */
package com.draroria.earnmore.dialog

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.PrizeListEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

class PrizeListRequest(private val dialog: LotteryDrawDialog) {
    suspend operator fun invoke(): BaseEntity<List<PrizeListEntity>> {
        // A null item selects the per-user probability endpoint, and any item selects the
        // turntable endpoint. Neither branch sends parameters.
        if (dialog.item == null) {
            if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)
            val request = ApiNet.instance.createRequest("/subject/prizeDraw/getPrizeDrawProbabilityByUser", null, "post")
            val call = ApiNet.instance.mClient.newCall(request)
            try {
                val response = call.execute()
                // Only status 200 is parsed. Any other code, including other 2xx values, is
                // returned as a failure carrying the response message.
                if (response.code == 200) {
                    val body = response.body?.string() ?: ""
                    LogUtils.e(call.request().url, call.request().headers, body)
                    // The nested type makes Gson fill the payload as a list of PrizeListEntity
                    // rather than untyped maps. A parse error thrown here is caught below.
                    return GsonUtils.fromJson(body,
                            GsonUtils.getType(BaseEntity::class.java, GsonUtils.getListType(PrizeListEntity::class.java)))
                } else {
                    LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                    return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
                }
            } catch (e: Exception) {
                return BaseEntity(-1, null, "网络请求错误", false)
            }
        } else {
            if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)
            val request = ApiNet.instance.createRequest("/subject/daywithdraw/getTurntable", null, "post")
            val call = ApiNet.instance.mClient.newCall(request)
            try {
                val response = call.execute()
                if (response.code == 200) {
                    val body = response.body?.string() ?: ""
                    LogUtils.e(call.request().url, call.request().headers, body)
                    return GsonUtils.fromJson(body,
                            GsonUtils.getType(BaseEntity::class.java, GsonUtils.getListType(PrizeListEntity::class.java)))
                } else {
                    LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                    return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
                }
            } catch (e: Exception) {
                return BaseEntity(-1, null, "网络请求错误", false)
            }
        }
    }
}
