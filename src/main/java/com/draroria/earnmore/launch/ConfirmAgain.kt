package com.draroria.earnmore.launch

import com.draroria.earnmore.dialog.NormalDialog
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

/**
 * Suspends until the dialog reports a result; the message is read once, when the dialog is built.
 */
internal suspend fun confirmAgain(activity: LaunchActivity, message: Ref.ObjectRef<String>) = suspendCoroutine { continuation ->
    NormalDialog(activity, "提醒", message.element).apply {
        setResultCallback(AgainCheckResultCallback(continuation))
    }.show()
}
