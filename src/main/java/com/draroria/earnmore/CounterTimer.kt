package com.draroria.earnmore

import android.os.CountDownTimer

/**
 * Relays an Android CountDownTimer to MainActivity's listeners: each tick passes the remaining
 * milliseconds, and on finish isCountFinish is set, then each listener gets isFinish(true).
 * Listeners are called only when listenerIsInit returns true; the finish flag is set regardless.
 */
class CounterTimer(private val activity: MainActivity, private val currentMillis: Long, private val countDownInterval: Long) :
    CountDownTimer(currentMillis, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        if (activity.listenerIsInit()) {
            for (listener in activity.countDownListenerList) {
                listener.currentTime(millisUntilFinished)
            }
        }
    }

    override fun onFinish() {
        activity.isCountFinish = true
        if (activity.listenerIsInit()) {
            // A copy: a listener removes itself when told the countdown finished.
            for (listener in activity.countDownListenerList.toList()) {
                listener.isFinish(true)
            }
        }
    }

}
