/*
 * Posts a request with no parameters to the goods type endpoint and parses the reply as a
 * BaseEntity of LTGoodsTypeEntity lists. Being offline, a status other than 200, or an exception
 * during execution or parsing each returns a BaseEntity built from -1, null, a message and false.
 * When the status is not 200 and the status message is null, a fallback text is used.
 */
package com.brararel.lottery.content

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.lottery.entity.LTGoodsTypeEntity

suspend fun fetchGoodsTypeData(): BaseEntity<List<LTGoodsTypeEntity>> {
    if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)
    val request = ApiNet.instance.createRequest(
        "/reward/rewardgood/getGoodTypeList", null, "post"
    )
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        val response = call.execute()
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        }
        // Logged together with the request URL and headers before Gson reads it.
        val json = response.body?.string() ?: ""
        LogUtils.e(call.request().url, call.request().headers, json)
        return GsonUtils.fromJson(
            json,
            GsonUtils.getType(
                BaseEntity::class.java,
                GsonUtils.getListType(LTGoodsTypeEntity::class.java)
            )
        )
    } catch (e: Exception) {
        return BaseEntity<List<LTGoodsTypeEntity>>(-1, null, "网络请求错误", false)
    }
}
