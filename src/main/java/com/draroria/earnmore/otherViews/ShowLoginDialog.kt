/*
 * Suspends until a LoginDialog, shown with the item's amount, passes its Boolean result back
 * through loginResultCallback. gotoPickFlow calls it on the main dispatcher.
 */
package com.draroria.earnmore.otherViews

import com.draroria.earnmore.dialog.LoginDialog
import com.draroria.earnmore.entity.OtherWithdrawEntity
import kotlin.coroutines.suspendCoroutine

internal suspend fun TaskNoThreshold.showLoginDialog(it: OtherWithdrawEntity.Day): Boolean {
    return suspendCoroutine { continuation ->
        context?.let { ctx ->
            LoginDialog(ctx, it.amount).apply {
                resultCallback = loginResultCallback(continuation)
            }.show()
        }
    }
}
