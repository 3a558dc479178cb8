/*
 * Shows a NormalDialog with the given message and suspends the caller until the dialog reports the
 * user's yes-or-no choice.
 */
package com.draroria.earnmore.launch

import com.draroria.earnmore.dialog.NormalDialog
import kotlin.coroutines.suspendCoroutine

internal suspend fun confirmAgain(activity: LaunchActivity, message: String) = suspendCoroutine { continuation ->
    NormalDialog(activity, "提醒", message).apply {
        resultCallback = AgainCheckResultCallback(continuation)
    }.show()
}
