/*
 * Shows an LTConfigDialog for one icon and suspends until the dialog's callback supplies the
 * Boolean result.
 */
package com.brararel.lottery.content

import com.brararel.lottery.dialog.LTConfigDialog
import com.brararel.lottery.entity.LTHomeIconEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// 显示配置弹窗，挂起直到回调返回结果
suspend fun LTMainFragment.configAlertResult(item: LTHomeIconEntity.Icon): Boolean {
    return suspendCoroutine { ss ->
        val config = LTConfigDialog(requireContext(), item)
        // The callback must fire only once, because a second resume throws.
        config.callback = {
            ss.resume(it)
        }
        config.show()
    }
}
