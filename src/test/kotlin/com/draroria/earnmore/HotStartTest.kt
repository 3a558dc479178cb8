package com.draroria.earnmore

import com.draroria.earnmore.launch.AppRunner
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Back from the background: after more than 30 s the hot interstitial and the home's sign check, else the sign check alone. */
@RunWith(RobolectricTestRunner::class)
class HotStartTest {

    private lateinit var runner: AppRunner

    @After
    fun stop() = runner.stop()

    /**
     * A returning device that has not signed in today leaves its home for [ms] and comes back (past the withdraw
     * popup when the launch's third circle paid enough); the app reads the time of day, which the host's clock does not move.
     */
    private fun awayFromHome(ms: Long) {
        runner = AppRunner(AppRunner.data { remove("version"); getAsJsonObject("newUser").addProperty("red", 0) })
        returningDevice()
        runner.home()
        // The home must have no dialog open before it is left, so that any dialog seen after the
        // return comes from the hot start.
        assertTrue(runner.dialogs.isEmpty())
        val main = runner.activities.single { it.get() is MainActivity }
        // Stopped and restarted through its controller, so the app sees itself go to the
        // background and come back.
        main.pause().stop()
        // A real sleep, because the time away comes from the time of day. 31_000 ms is just over
        // the 30 s limit; 0 stays under it.
        Thread.sleep(ms)
        main.restart().resume()
        runner.awaitSign()
    }

    @Test
    fun moreThan30sAwayShowsTheHotInterstitialAndTheSignCheck() {
        awayFromHome(31_000)
        // This toast marks the hot interstitial's show.
        assertTrue(toasts().contains("当前广告场景：空"))
    }

    @Test
    fun under30sAwayShowsOnlyTheSignCheck() {
        awayFromHome(0)
        assertFalse(toasts().contains("当前广告场景：空"))
    }
}
