/*
 * Sends the chosen item's id as configId to the withdraw endpoint as one blocking call. Being
 * offline, a non-200 status and a caught exception each become a code -1 BaseEntity with a
 * message. A 200 body is parsed by Gson into BaseEntity<WithdrawResultEntity>. Because execute()
 * blocks, callers must run this off the main thread, as withdrawActionTask does on
 * Dispatchers.Default.
 */
package com.draroria.savemoney.smhome

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.WithdrawResultEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.entity.SMWithdrawInfoEntity

fun fetchWithdrawResult(item: SMWithdrawInfoEntity.Item): BaseEntity<WithdrawResultEntity> {
    // A null id is sent as configId 0, not skipped.
    val params = mapOf(
        "configId" to (item.id ?: 0)
    )
    // Checking connectivity first avoids building a request that would fail.
    val result: BaseEntity<WithdrawResultEntity> = if (!NetworkUtils.isConnected()) {
        BaseEntity(
            -1,
            null,
            "当前网络不可用",
            false
        )
    } else {
        val request = ApiNet.instance.createRequest("/pay/withdraw/withdraw", params, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val execute = call.execute()
            val body = execute.body
            // Only exactly 200 is parsed. A 201 or 204 takes this error path with the server's
            // message.
            if (execute.code != 200) {
                LogUtils.e(
                    call.request().url,
                    call.request().headers,
                    execute.code,
                    execute.message
                )
                BaseEntity(
                    -1,
                    null,
                    execute.message ?: "网络请求错误",
                    false
                )
            } else {
                // The body can be read only once, and a missing body becomes an empty string.
                val b = body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, b)
                // getType builds the parameterized type so data deserializes as
                // WithdrawResultEntity instead of a generic map.
                GsonUtils.fromJson<BaseEntity<WithdrawResultEntity>>(
                    b,
                    GsonUtils.getType(BaseEntity::class.java, WithdrawResultEntity::class.java)
                )
            }
        } catch (e: Exception) {
            // Exception details are dropped, and the caller sees only this message.
            BaseEntity(
                -1,
                null,
                "网络请求错误",
                false
            )
        }
    }
    return result
}
