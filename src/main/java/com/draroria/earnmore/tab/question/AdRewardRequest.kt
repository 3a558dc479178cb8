/*
 * Reports a watched ad for a question to the reward endpoint and returns the parsed reward
 * envelope. Every failure path (offline, a non-200 status or a thrown exception) comes back as a
 * BaseEntity with code -1 and success false instead of throwing, so callers only need to inspect
 * the envelope.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.QuestionEntity
import com.draroria.earnmore.entity.QuestionRewardEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun requestAdReward(
  adInfo: TDADUtils.AdInfoM,
  song: QuestionEntity
): BaseEntity<QuestionRewardEntity> {
  // adId and adrecourcePrice are null when adInfo.info is null, and subjectVideoType is fixed at 6
  // here.
  val map = mapOf(
    "adId" to adInfo.info?.showId,
    "adrecourcePrice" to adInfo.info?.ecpm,
    "id" to song.id,
    "subjectVideoType" to 6
  )
  return if (!NetworkUtils.isConnected()) {
    BaseEntity(-1, data = null, msg = "当前网络不可用", success = false)
  } else {
    val request = ApiNet.instance.createRequest("/reward/video/subjectReward", map, method = "post")
    val call = ApiNet.instance.mClient.newCall(request)
    try {
      // execute blocks the calling thread, and this function does not switch dispatcher, so the
      // caller decides which thread waits.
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
