/*
 * Posts a seven-day sign-in reward claim built from the shown ad's id and eCPM and the current
 * sign day, then parses the reply. No connection, a non-200 status or any exception each yield a
 * code -1 entity rather than throwing.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

internal suspend fun SignFragment.requestSign7Reward(adInfo: TDADUtils.AdInfoM): BaseEntity<RewardResultEntity> {
    // Missing ad info sends an empty adId, while ecpm and id go in as null.
    val params = mapOf(
        "adId" to (adInfo.info?.showId ?: ""),
        "adrecourcePrice" to adInfo.info?.ecpm,
        "id" to curSign7?.day
    )
    return if (NetworkUtils.isConnected().not()){
        BaseEntity(-1, null, "当前网络不可用", false)
    }else {
        val request = ApiNet.instance.createRequest("/reward/sign/user", params, "post")
        // execute() blocks and nothing here switches dispatcher, so callers must run this off the
        // main thread.
        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val response = call.execute()
            // Any other status, other 2xx codes included, is logged and returned as an error.
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            }
            val body = response.body
            val string = body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, string)
            return GsonUtils.fromJson<BaseEntity<RewardResultEntity>>(
                string, GsonUtils.getType(BaseEntity::class.java, RewardResultEntity::class.java)
            )
        } catch (e: Exception) {
            return BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
