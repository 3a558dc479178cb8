/*
 * Tick callback that ignores the tick and launches startCircleTimer in the handler's scope.
 */
package com.draroria.earnmore.utils

import kotlinx.coroutines.launch

private class SetupTimerCallback(private val handler: RoundHandler) : Function1<Long, Unit> {
    override fun invoke(tick: Long) {
        handler.launch {
            handler.startCircleTimer()
        }
    }
}
