/*
 * Suspends 500 ms, then starts RoundHandler; cancellation during the delay skips the start.
 */
package com.draroria.earnmore.tab.home

import com.draroria.earnmore.utils.RoundHandler
import kotlinx.coroutines.delay

suspend fun HomePresenter.delayThenStartRound(){
    delay(500)
    RoundHandler.start()
}
