/*
 * Runs one reward step for a day of a TaskNoThreshold: requests a rewarded ad on Default, asks for
 * the reward on IO, records the result in day.amount and day.withdrawalActivityToReceiveType, then
 * refreshes the task and may open the closing alert. The unqualified calls run with view as
 * receiver.
 */
package com.draroria.earnmore.otherViews

import com.draroria.earnmore.entity.OtherWithdrawEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.lotteryCodeAlert
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.showAdCallbackToast
import com.draroria.earnmore.utils.showToast
import com.draroria.earnmore.utils.PlayTool
import com.brararel.kwnet.Api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun showAdCoroutine(day: OtherWithdrawEntity.Day, dataList: List<OtherWithdrawEntity.Day>?, view: TaskNoThreshold, number: Int) {
    with(view) {
        val info = withContext(Dispatchers.Default) {
            requestRewardAd()
        }
        showAdCallbackToast(info.type)
        // No ad info ends the step after the toast and leaves the day unchanged.
        info.info ?: return
        val result = withContext(Dispatchers.IO) {
            fetchRewardResult(info, number)
        }
        if (result.code != 0) {
            showToast(result.msg)
            return
        }
        day.amount = result.data?.amount
        // A missing amount counts as 0.0, so it is marked as a miss (1).
        if ((result.data?.amount ?: 0.0) == 0.0) {
            showToast("很遗憾，未能获得")
            day.withdrawalActivityToReceiveType = 1
        } else {
            if (Api.SP.login) {
                day.withdrawalActivityToReceiveType = 3
                PlayTool.playStart(price(result.data?.amount))
            } else {
                // hasLogin runs on Main; a refused login marks 4, a successful one sets both login
                // flags and claims through fetchActivityWithdraw, and only a true reply marks 3.
                val loginOK = withContext(Dispatchers.Main) {
                    hasLogin(view, day)
                }
                if (!loginOK) {
                    day.withdrawalActivityToReceiveType = 4
                } else {
                    Api.SP.isBind = true
                    Api.SP.login = true
                    val result2 = withContext(Dispatchers.IO) {
                        fetchActivityWithdraw(number)
                    }
                    if (result2.data == true) {
                        day.withdrawalActivityToReceiveType = 3
                        PlayTool.playStart(price(result.data?.amount))
                    }
                }
            }
        }
        // A day still in state 2 means refreshing in place; otherwise the fragment reloads.
        val mb = dataList?.firstOrNull { it.withdrawalActivityToReceiveType == 2 }
        if (mb == null) {
            fragment?.initData()
        } else {
            refreshData()
        }
        lotteryCodeAlert()
        // The alert opens after 2 s only when no day is in state -1 or 2; a null dataList also
        // gets there.
        val f = dataList?.firstOrNull { it.withdrawalActivityToReceiveType == -1 || it.withdrawalActivityToReceiveType == 2 }
        if (f != null) return
        delay(2000)
        openOverAlert()
    }
}
