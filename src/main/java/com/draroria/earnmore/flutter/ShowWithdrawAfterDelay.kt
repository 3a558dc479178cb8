/*
 * Waits 500 ms without blocking the thread, then asks BusHelper to show the fragment titled "提现".
 */
package com.draroria.earnmore.flutter

import com.draroria.earnmore.utils.BusHelper
import kotlinx.coroutines.delay

class ShowWithdrawAfterDelay {
    suspend fun run() {
        delay(500)
        BusHelper.showFragmentByTitle("提现")
    }
}
