/*
 * Shows a dialog forecasting tomorrow's seven-day sign-in reward and suspends until the dialog's
 * result callback resumes the coroutine.
 */
package com.draroria.earnmore.tab

import com.anythink.core.api.ATAdInfo
import com.draroria.earnmore.dialog.Sign7ForecastDialog
import com.draroria.earnmore.entity.HomeCircleEntity
import com.draroria.earnmore.entity.getShowReward
import com.qiniu.android.utils.LogUtil
import kotlin.coroutines.suspendCoroutine

internal suspend fun SignFragment.showSign7Forecast(): ATAdInfo? {
    // The same amount fills all three fields, and each is null when tomorrowSign7 or its reward is
    // missing.
    val entity = HomeCircleEntity(
        tomorrowSign7?.getShowReward()?.amount,
        tomorrowSign7?.getShowReward()?.amount,
        tomorrowSign7?.getShowReward()?.amount
    )
    return suspendCoroutine {
        val dialog = Sign7ForecastDialog(requireContext(), entity)
        LogUtil.d("DEVLOG", "预告弹窗中 点击确定 回调")
        // Sign7ForecastCallback always resumes with null, so this function returns null.
        dialog.resultCallback = Sign7ForecastCallback(it)
        dialog.show()
    }
}
