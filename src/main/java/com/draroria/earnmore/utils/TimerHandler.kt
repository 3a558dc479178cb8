package com.draroria.earnmore.utils

import android.os.Handler
import android.os.Looper

/**
 * Calls tick on the main thread every interval ms (once only when repeat is false), with the number
 * of ticks since the last stop. The first tick comes one interval after start(); start() while
 * running restarts the wait instead of stacking a second run. pause() keeps the count, stop()
 * clears it; a tick may stop its own timer.
 */
class TimerHandler(
    private val interval: Long,
    private val repeat: Boolean,
    private val tick: (Long) -> Unit
) {
    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    private var count = 0L

    private val runnable = object : Runnable {
        override fun run() {
            if (!running) return
            // Set before tick so a one-shot timer is already off during its tick, and a stop()
            // called from tick is not undone: the repost below reads running afresh.
            running = repeat
            tick(++count)
            if (running) handler.postDelayed(this, interval)
        }
    }

    fun start() {
        // Drops any queued run, so a restart waits a full interval and never leaves two runs
        // queued.
        handler.removeCallbacks(runnable)
        running = true
        handler.postDelayed(runnable, interval)
    }

    fun pause() {
        running = false
        handler.removeCallbacks(runnable)
    }

    fun stop() {
        pause()
        count = 0
    }
}
