/*
 * Runs one rewarded-ad attempt for a day entry of OtherWithdrawDialog and records the result in
 * that day's amount and withdrawalActivityToReceiveType. It may log the user in through the dialog
 * before the day counts as won. When the attempt gets as far as a reward reply with code 0, the
 * dialog is refreshed, and it is closed once no day still waits.
 */
package com.draroria.earnmore.dialog

import android.annotation.SuppressLint
import com.draroria.earnmore.entity.OtherWithdrawEntity
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.utils.PlayTool
import com.draroria.earnmore.utils.lotteryCodeAlert
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.showAdCallbackToast
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@SuppressLint("NotifyDataSetChanged")
suspend fun showAdFlow(
    dialog: OtherWithdrawDialog,
    day: OtherWithdrawEntity.Day,
    number: Int
) {
    // The ad loads off the main thread, and m.type picks the toast whether or not a reward came
    // back.
    val m = withContext(Dispatchers.Default) {
        loadRewardAd()
    }
    showAdCallbackToast(m.type)

    // Null info means there is no reward to claim, so the function returns without refreshing the
    // dialog.
    if (m.info != null) {
        val result = withContext(Dispatchers.IO) {
            dialog.requestRewardResult(m, number)
        }
        if (result.code == 0) {
            val data = result.data as RewardResultEntity?
            day.amount = data?.amount

            // A null data or a null amount counts as 0.0 and takes the no-win path.
            if ((data?.amount ?: 0.0) == 0.0) {
                showToast("很遗憾，未能获得")
                day.withdrawalActivityToReceiveType = 1 //没中奖
            } else {
                if (Api.SP.login) {
                    day.withdrawalActivityToReceiveType = 3 //中奖了
                    PlayTool.playStart(price(data?.amount))
                } else {
                    // hasLogin runs on Main. Only a true result sets the bind and login flags and
                    // asks requestRedNumber to confirm.
                    val isSuccess = withContext(Dispatchers.Main) {
                        dialog.hasLogin(day)
                    }
                    if (!isSuccess) {
                        day.withdrawalActivityToReceiveType = 4 //未绑定wx
                    } else {
                        Api.SP.isBind = true
                        Api.SP.login = true

                        val res = withContext(Dispatchers.IO) {
                            dialog.requestRedNumber(number)
                        }
                        // If res.data is not true, the day keeps the type it already had.
                        if (res.data == true) {
                            day.withdrawalActivityToReceiveType = 3 //中奖了
                            PlayTool.playStart(price(data?.amount))
                        }

                    }
                }
            }
        } else {
            showToast(result.msg)
            return
        }
    } else {
        return
    }

    dialog.changeCallback?.invoke()

    dialog.setupData()
    dialog.mAdapter.notifyDataSetChanged()

    lotteryCodeAlert()

    // The dialog closes and opens the over alert after a 2000 ms pause only once no day is left
    // with type -1 or 2.
    val waitLotteryList = dialog.dataList.filter {
        it.withdrawalActivityToReceiveType == -1 || it.withdrawalActivityToReceiveType == 2
    }
    if (waitLotteryList.isEmpty()) {
        delay(2000)
        dialog.dismiss()
        dialog.openOverAlert( )
    }
}
