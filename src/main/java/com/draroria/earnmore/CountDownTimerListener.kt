/*
 * Callback contract for a countdown: implementers receive a Long time value and a Boolean finished
 * flag.
 */
package com.draroria.earnmore

interface CountDownTimerListener {
    fun currentTime(millisInFuture:Long)
    fun isFinish(isFinish:Boolean)
}
