/*
 * Shows an SMTaoKeyDialog built from the fetched goods details and suspends the coroutine until
 * the dialog's callback reports a Boolean, which invoke returns.
 */
package com.brararel.savemoney

import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.dialog.SMTaoKeyDialog
import com.brararel.savemoney.entity.SMGoodsDetailsEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class CopyTaoKeyResult(private val fragment: SaveMoneyFragment, val data: BaseEntity<SMGoodsDetailsEntity>) {
    suspend fun invoke(): Boolean = suspendCoroutine { continuation ->
        val dialog = SMTaoKeyDialog(fragment.requireContext(), data.data!!)
        dialog.callback = {
            continuation.resume(it)
        }
        dialog.show()
    }
}
