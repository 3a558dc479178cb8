/*
 * Posts the subject reward of a question with subjectVideoType 7 and returns the parsed
 * BaseEntity; no connection, a non-200 reply and any exception all come back as code -1 with
 * success false rather than throwing.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.QuestionEntity
import com.draroria.earnmore.entity.QuestionRewardEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun requestSubjectReward(song: QuestionEntity): BaseEntity<QuestionRewardEntity> {
  val map = mapOf(
    "id" to song.id,
    "subjectVideoType" to 7
  )
  return if (!NetworkUtils.isConnected()) {
    BaseEntity(-1, data = null, msg = "当前网络不可用", success = false)
  } else {
    val request = ApiNet.instance.createRequest("/reward/video/subjectReward", map, method = "post")
    val call = ApiNet.instance.mClient.newCall(request)
    try {
      // execute() blocks the calling thread and this function switches no dispatcher, so it must
      // be called off the main thread.
      val response = call.execute()
      // Only 200 is parsed; any other code, other 2xx included, is logged and returned as -1 with
      // the HTTP message.
      if (response.code != 200) {
        LogUtils.e(
          call.request().url,
          call.request().headers,
          response.code,
          response.message
        )
        BaseEntity(-1, data = null, msg = response.message ?: "网络请求错误", success = false)
      } else {
        // A missing body becomes an empty string before Gson parses it.
        val string = response.body?.string() ?: ""
        LogUtils.e(call.request().url, call.request().headers, string)
        GsonUtils.fromJson(
          string,
          GsonUtils.getType(BaseEntity::class.java, QuestionRewardEntity::class.java)
        )
      }
    } catch (ex: Exception) {
      BaseEntity(-1, data = null, msg = "网络请求错误", success = false)
    }
  }
}
