/*
 * Runs one lottery draw and returns the single prize won as a BaseEntity of PrizeListEntity. A
 * null dialog item posts to the prize-draw endpoint with no parameters. Otherwise the request goes
 * to the turntable lottery endpoint with the item's grade. Each branch checks connectivity, sends
 * a synchronous call through ApiNet's client, logs it and parses a 200 response. Other status
 * codes and thrown exceptions become entities built with -1, a null payload, a message and false.
 */
package com.draroria.earnmore.dialog

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.PrizeListEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

class StartFastRequest(private val dialog: LotteryDrawDialog) {
    suspend operator fun invoke(): BaseEntity<PrizeListEntity> {
        if (dialog.item == null) {
            if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)
            val request = ApiNet.instance.createRequest("/subject/prizeDraw/doPrizeDraw", null, "post")
            val call = ApiNet.instance.mClient.newCall(request)
            try {
                val response = call.execute()
                if (response.code == 200) {
                    val body = response.body?.string() ?: ""
                    LogUtils.e(call.request().url, call.request().headers, body)
                    // The payload type here is a single PrizeListEntity, not a list as in the
                    // prize list request.
                    return GsonUtils.fromJson(body,
                            GsonUtils.getType(BaseEntity::class.java, PrizeListEntity::class.java))
                } else {
                    LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                    return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
                }
            } catch (e: Exception) {
                return BaseEntity(-1, null, "网络请求错误", false)
            }
        } else {
            // The grade is sent under the key dayWithdrawGrade. A null grade still goes into the
            // map, as a null value.
            val params = mapOf(Pair("dayWithdrawGrade", dialog.item?.grade))
            if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)
            val request = ApiNet.instance.createRequest("/subject/daywithdraw/turntableLottery", params, "post")
            val call = ApiNet.instance.mClient.newCall(request)
            try {
                val response = call.execute()
                if (response.code == 200) {
                    val body = response.body?.string() ?: ""
                    LogUtils.e(call.request().url, call.request().headers, body)
                    return GsonUtils.fromJson(body,
                            GsonUtils.getType(BaseEntity::class.java, PrizeListEntity::class.java))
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
