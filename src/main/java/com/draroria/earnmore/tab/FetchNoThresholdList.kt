/*
 * Fetches the withdrawal activity list with a blocking POST that has no parameters, run on the IO
 * dispatcher so the caller's thread is not blocked. Each failure path returns a BaseEntity built
 * from -1, null, a message and false instead of throwing, so callers inspect the entity rather
 * than catch.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.OtherWithdrawEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.Response

internal suspend fun fetchNoThresholdList(): BaseEntity<List<OtherWithdrawEntity>> =
    withContext(Dispatchers.IO) {
        // Checked before the request is built, so offline calls never touch the network.
        if (!NetworkUtils.isConnected()) return@withContext BaseEntity<List<OtherWithdrawEntity>>(
            -1,
            null,
            "当前网络不可用",
            false
        )
        val request = ApiNet.instance.createRequest(
            "/reward/activity/withdrawalActivityList",
            null, "post"
        )
        val call: Call = ApiNet.instance.mClient.newCall(request)
        try {
            val response: Response = call.execute()
            // Only exactly 200 counts as success, so other 2xx codes fail too; for example, a 404
            // yields -1 with the response's status message.
            return@withContext if (response.code != 200) {
                LogUtils.e(
                    call.request().url, call.request()
                        .headers, response.code, response.message
                )
                BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            } else {
                val string: String = response.body?.string() ?: ""
                LogUtils.e(
                    call.request().url, call.request()
                        .headers, string
                )
                // The parameterized type BaseEntity<List<OtherWithdrawEntity>> makes Gson build
                // typed list elements instead of generic maps.
                return@withContext GsonUtils.fromJson(
                    string,
                    GsonUtils.getType(
                        BaseEntity::class.java,
                        GsonUtils.getListType(
                            OtherWithdrawEntity::class.java
                        )
                    )
                )
            }
        } catch (ignore: Exception) {
            // Reached on I/O errors from execute or body reading and on Gson parse errors.
            return@withContext BaseEntity<List<OtherWithdrawEntity>>(
                -1,
                null,
                "网络请求错误",
                false
            )
        }
    }
