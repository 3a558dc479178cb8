/*
 * Wraps CircleAwardDialog as a suspend call: it shows the dialog with the barrage ad scene and
 * resumes the caller with the AdInfoM that the dialog's result callback delivers.
 */
package com.draroria.earnmore.utils

import android.content.Context
import com.draroria.earnmore.dialog.CircleAwardDialog
import com.draroria.earnmore.entity.HomeCircleEntity
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun RewardAlertUtils.showBarrageAdInfo(
    home: HomeInfoEntity?,
    context: Context,
    data: HomeCircleEntity?
) = suspendCoroutine<TDADUtils.AdInfoM> { continuation ->
    val dialog =
        CircleAwardDialog(
            context,
            data,
            MyUser.adConfig?.scene?.barrage,
            "奖励",
            home?.watchVideo == true
        )
    // This callback is set before show(), and until it runs, the caller stays suspended.
    dialog.resultCallback = {
        continuation.resume(it)
    }
    dialog.show()
}
