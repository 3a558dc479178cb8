/*
 * Runs the claim flow for one day's reward. It makes sure the user is logged in, then calls
 * activityWithdrawEntity on the IO dispatcher. On success it marks the item claimed and calls
 * PlayTool.playStart with the amount. It then refreshes the adapter and opens the end alert once
 * no claimable item remains. The SP login flags are shared state that this flow both reads and
 * writes.
 */
package com.draroria.earnmore.otherViews

import com.draroria.earnmore.entity.OtherWithdrawEntity
import com.draroria.earnmore.utils.PlayTool
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api.SP
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun TaskNoThreshold.gotoPickFlow(
    it: OtherWithdrawEntity.Day,
    dataList: List<OtherWithdrawEntity.Day>?,
    number: Int
) {
    // The dialog shows if either flag is false; a true result sets both.
    if (!SP.login || !SP.isBind) {
        // 在主线程弹出登录框
        val o = withContext(Dispatchers.Main) {
            showLoginDialog(it)
        }
        if (o) {
            SP.isBind = true
            SP.login = true
        }
    }
    // A declined dialog leaves login false, so the flow stops here.
    if (!SP.login) return
    val entity = withContext(Dispatchers.IO) { activityWithdrawEntity(number) }
    // Only a data value of exactly true counts as success; type 3 marks the item claimed.
    if (entity.data == true) {
        it.withdrawalActivityToReceiveType = 3
        PlayTool.playStart(price(it.amount))
    }
    mAdapter?.notifyDataSetChanged()
    // Types -1 and 2 count as still claimable; a null list counts as none left.
    val all = dataList?.find { o -> o.withdrawalActivityToReceiveType == -1 || o.withdrawalActivityToReceiveType == 2 }
    if (all == null) {
        delay(2000)
        openOverAlert()
    }
}
