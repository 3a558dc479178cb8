/*
 * Posts to the same path as requestHomeInfo with no parameters and parses the same HomeInfoEntity
 * type. It follows the identical flow: offline check, synchronous call, status check, logging and
 * JSON parse.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun requestIndexUser(): BaseEntity<HomeInfoEntity> {
  return if (!NetworkUtils.isConnected()) {
    BaseEntity(-1, data = null, msg = "当前网络不可用", success = false)
  } else {
    val request =
      ApiNet.instance.createRequest("/user/user/getIndexUser", null, method = "post")
    val call = ApiNet.instance.mClient.newCall(request)
    try {
      // Runs synchronously and blocks the current thread even though the function is suspend.
      val response = call.execute()
      if (response.code != 200) {
        LogUtils.e(
          call.request().url,
          call.request().headers,
          response.code,
          response.message
        )
        BaseEntity(-1, data = null, msg = response.message ?: "网络请求错误", success = false)
      } else {
        // A missing body is read as an empty string before parsing.
        val string = response.body?.string() ?: ""
        LogUtils.e(call.request().url, call.request().headers, string)
        GsonUtils.fromJson(
          string,
          GsonUtils.getType(BaseEntity::class.java, HomeInfoEntity::class.java)
        )
      }
    } catch (ex: Exception) {
      BaseEntity(-1, data = null, msg = "网络请求错误", success = false)
    }
  }
}
