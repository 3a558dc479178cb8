/*
 * Claims a task reward from the server, plays a reward animation, then refreshes the task list.
 * Without ad info it posts to the portion-reward endpoint; with ad info it also sends the ad's
 * show id and ecpm to the task-reward endpoint. Both requests run blocking on Dispatchers.Default
 * and turn offline, non-200 and thrown failures into a BaseEntity with code -1 and a message. On
 * code 0 the shared numberOfAwardsAvailable counter drops by one and initData receives complete
 * wrapped in RefreshAfterReward; otherwise a toast shows and complete is not passed on.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.entity.TaskEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.AnimaUtils
import com.draroria.earnmore.utils.lotteryCodeAlert
import com.draroria.earnmore.utils.showAdCallbackToast
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TaskFragmentNew.requestForReward(
    adInfo: TDADUtils.AdInfoM, task: TaskEntity.DayTask, complete: () -> Unit
) {
    showAdCallbackToast(adInfo.type)
    val info = adInfo.info
    // A null info takes the portion path, which sends no ad fields.
    if (info == null) {
        val entity = withContext(Dispatchers.Default) {
            // A null task id is sent as 0, and rewardTaskType is always 1.
            val param = mapOf("rewardTaskId" to (task.id ?: 0), "rewardTaskType" to 1)
            // Being offline skips the request; the -1 code routes the caller to the toast branch.
            if (!NetworkUtils.isConnected()) {
                BaseEntity<RewardResultEntity>(-1, null, "当前网络不可用", false)
            } else {
                val request = ApiNet.instance.createRequest("/reward/to/getPortionToReceive", param, "post")
                val call = ApiNet.instance.mClient.newCall(request)
                try {
                    val response = call.execute()
                    // Any status but 200 counts as failure, even other 2xx codes.
                    if (response.code != 200) {
                        LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                        BaseEntity<RewardResultEntity>(-1, null, response.message ?: "网络请求错误", false)
                    } else {
                        val json = response.body?.string() ?: ""
                        LogUtils.e(call.request().url, call.request().headers, json)
                        val result: BaseEntity<RewardResultEntity> = GsonUtils.fromJson(
                            json, GsonUtils.getType(BaseEntity::class.java, RewardResultEntity::class.java)
                        )
                        result
                    }
                } catch (e: Exception) {
                    BaseEntity<RewardResultEntity>(-1, null, "网络请求错误", false)
                }
            }
        }
        // Only code 0 is success, and the refresh is started from the AnimaUtils.start callback
        // rather than right away.
        if (entity.code == 0) {
            TaskFragmentNew.numberOfAwardsAvailable--
            val res = entity.data
            // portionReward may be null and is passed to AnimaUtils.start unchanged.
            val allDiamond = res?.portionReward
            AnimaUtils.start(allDiamond, redBag) {
                initData(RefreshAfterReward(this@requestForReward, complete))
            }

            return
        }
        showToast(entity.msg)
        return
    }
    // The ad path sends showId as adId and ecpm as adrecourcePrice, along with the same task
    // fields.
    val entity = withContext(Dispatchers.Default) {
        val param = mapOf(
            "adId" to info.showId,
            "adrecourcePrice" to info.ecpm,
            "rewardTaskId" to (task.id ?: 0),
            "rewardTaskType" to 1,
        )

        if (!NetworkUtils.isConnected()) {
            BaseEntity<RewardResultEntity>(-1, null, "当前网络不可用", false)
        } else {
            val request = ApiNet.instance.createRequest("/reward/to/getTaskToReceive", param, "post")
            val call = ApiNet.instance.mClient.newCall(request)
            try {
                val response = call.execute()
                if (response.code != 200) {
                    LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                    BaseEntity<RewardResultEntity>(-1, null, response.message ?: "网络请求错误", false)
                } else {
                    val json = response.body?.string() ?: ""
                    LogUtils.e(call.request().url, call.request().headers, json)
                    val result: BaseEntity<RewardResultEntity> = GsonUtils.fromJson(
                        json, GsonUtils.getType(BaseEntity::class.java, RewardResultEntity::class.java)
                    )
                    result
                }
            } catch (e: Exception) {
                BaseEntity<RewardResultEntity>(-1, null, "网络请求错误", false)
            }
        }
    }

    // On failure complete is never forwarded, so the caller's completion does not run from here.
    if (entity.code != 0) {
        showToast(entity.msg)
        return
    }
    // The counter is decremented before the animation plays; the animation itself runs on the main
    // dispatcher.
    TaskFragmentNew.numberOfAwardsAvailable--
    withContext(Dispatchers.Main) { playRewardAnimation(entity, this@requestForReward) }
    lotteryCodeAlert()
    // Refresh happens after the lottery alert call, ending with complete via RefreshAfterReward.
    initData(RefreshAfterReward(this, complete))


}
