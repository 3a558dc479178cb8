/*
 * Fetches home-screen data with one synchronous POST per method through the shared ApiNet client,
 * each returning a BaseEntity. Every method follows the same path: check connectivity, build the
 * request, execute it, and on status 200 parse the body with Gson into BaseEntity wrapping that
 * endpoint's type. Non-200 responses and thrown exceptions become a failure BaseEntity with code
 * -1 and a message instead of propagating. Callers must therefore inspect the returned entity
 * rather than catch errors.
 */
package com.draroria.earnmore.tab.home

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.BarrageItemEntity
import com.draroria.earnmore.entity.BoxRewardEntity
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.NewUserToReceiveEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

/**
 * Holds no state of its own; every call reads ApiNet.instance, so all methods share that client's
 * configuration.
 */
class HomeModel : IHomeModel {
    override fun getIndexHome(): BaseEntity<HomeInfoEntity> {
        with(ApiNet.instance) {
            // The offline check runs before any request is built, so no call is made. It uses the
            // same code -1 as HTTP and exception failures, so callers can tell these cases apart
            // only by the message.
            if (!NetworkUtils.isConnected()) {
                return BaseEntity(-1, null, "当前网络不可用", false)
            }
            // Null is passed as the body argument; newUserReward is the only method here that
            // sends a map.
            val request = this.createRequest("/user/user/getIndexUser", null, "post")
            val call = this.mClient.newCall(request)
            try {
                // execute() blocks the calling thread until a response arrives or an exception is
                // thrown.
                val response = call.execute()
                // Only status 200 counts as success; any other code, such as 204 or 500, falls to
                // the else branch.
                return when (response?.code) {
                    200 -> {
                        // A missing body becomes an empty string before parsing, and the raw JSON
                        // is logged with the URL and headers.
                        val msgResponse = response.body?.string() ?: ""
                        LogUtils.e(call.request().url, call.request().headers, msgResponse)
                        // The parameterized type BaseEntity<HomeInfoEntity> lets Gson build a
                        // typed data field; a raw BaseEntity class would leave it as generic maps.
                        GsonUtils.fromJson(
                            msgResponse,
                            GsonUtils.getType(
                                BaseEntity::class.java,
                                HomeInfoEntity::class.java
                            )
                        )
                    }
                    else -> {
                        LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                        // The failure entity carries code -1, null data and the HTTP reason
                        // phrase.
                        BaseEntity(-1, null, response.message ?: "网络请求错误", false)
                    }
                }
            } catch (e: Exception) {
                // This catches IO errors and also JSON parse errors thrown inside the try, so
                // neither reaches the caller.
                return BaseEntity(-1, null, "网络请求错误", false)
            }
        }
    }

    override fun getBarrageList(): BaseEntity<MutableList<BarrageItemEntity>> {
        with(ApiNet.instance) {
            if (!NetworkUtils.isConnected()) {
                return BaseEntity(-1, null, "当前网络不可用", false)
            }
            val request = this.createRequest("/pay/withdraw/recordSuccessList", null, "post")
            val call = this.mClient.newCall(request)
            try {
                val response = call.execute()
                return when (response?.code) {
                    200 -> {
                        val msgResponse = response.body?.string() ?: ""
                        LogUtils.e(call.request().url, call.request().headers, msgResponse)
                        // The nested list type makes data deserialize as a list of
                        // BarrageItemEntity inside the BaseEntity.
                        GsonUtils.fromJson(
                            msgResponse,
                            GsonUtils.getType(
                                BaseEntity::class.java,
                                GsonUtils.getListType(BarrageItemEntity::class.java)
                            )
                        )
                    }
                    else -> {
                        LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                        BaseEntity(-1, null, response.message ?: "网络请求错误", false)
                    }
                }
            } catch (e: Exception) {
                return BaseEntity(-1, null, "网络请求错误", false)
            }
        }
    }

    override fun getBoxReward(): BaseEntity<BoxRewardEntity> {
        with(ApiNet.instance) {
            if (!NetworkUtils.isConnected()) {
                return BaseEntity(-1, null, "当前网络不可用", false)
            }
            val request = this.createRequest("/reward/home/aroundBox", null, "post")
            val call = this.mClient.newCall(request)
            try {
                val response = call.execute()
                return when (response?.code) {
                    200 -> {
                        val msgResponse = response.body?.string() ?: ""
                        LogUtils.e(call.request().url, call.request().headers, msgResponse)
                        GsonUtils.fromJson(
                            msgResponse,
                            GsonUtils.getType(
                                BaseEntity::class.java,
                                BoxRewardEntity::class.java
                            )
                        )
                    }
                    else -> {
                        LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                        BaseEntity(-1, null, response.message ?: "网络请求错误", false)
                    }
                }
            } catch (e: Exception) {
                return BaseEntity(-1, null, "网络请求错误", false)
            }
        }
    }

    /**
     * The data map is the only caller-supplied input in this class and is handed to createRequest
     * alongside the path and method.
     */
    override fun newUserReward(data: Map<String, Any?>): BaseEntity<NewUserToReceiveEntity> {
        with(ApiNet.instance) {
            if (!NetworkUtils.isConnected()) {
                return BaseEntity(-1, null, "当前网络不可用", false)
            }
            val request = this.createRequest("/reward/home/newUserToReceive", data, "post")
            val call = this.mClient.newCall(request)
            try {
                val response = call.execute()
                return when (response?.code) {
                    200 -> {
                        val msgResponse = response.body?.string() ?: ""
                        LogUtils.e(call.request().url, call.request().headers, msgResponse)
                        GsonUtils.fromJson(
                            msgResponse,
                            GsonUtils.getType(
                                BaseEntity::class.java,
                                NewUserToReceiveEntity::class.java
                            )
                        )
                    }
                    else -> {
                        LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                        BaseEntity(-1, null, response.message ?: "网络请求错误", false)
                    }
                }
            } catch (e: Exception) {
                return BaseEntity(-1, null, "网络请求错误", false)
            }
        }
    }
}
