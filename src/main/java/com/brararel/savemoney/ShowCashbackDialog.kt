/*
 * Suspends the fragment's coroutine until the cashback dialog, built from the first cashback
 * entry, reports a Boolean result.
 */
package com.brararel.savemoney

import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.dialog.SMCashbackDialog
import com.brararel.savemoney.entity.SMCashBackEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun SaveMoneyFragment.showCashbackDialog(entity: BaseEntity<List<SMCashBackEntity>>): Boolean {
    val context = requireContext()
    // Throws if data is null or empty, so callers must check the entity before calling.
    val value = entity.data!!.first()
    return suspendCoroutine { ss ->
        SMCashbackDialog(context, value).also {
            it.callback = { result ->
                ss.resume(result)
            }
        }.show()
    }
}
