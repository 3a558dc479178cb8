/*
 * Drives the app's first launch through AppRunner and checks where consent leads. Every test
 * starts with firstRun, then clicks a button in that single dialog. Agreeing must set the accept
 * flags, take the host, ad config, switches and token from the backend, and open the home the
 * switches choose. Refusing must finish the activity.
 */
package com.draroria.earnmore.launch

import android.view.View
import com.brararel.kwnet.Api
import com.draroria.earnmore.MainActivity
import com.draroria.earnmore.R
import com.draroria.earnmore.utils.MyUser
import com.draroria.savemoney.SaveMoneyMainActivity
import com.draroria.store.StoreActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launch job through the program's own start: consent, start-up checks, and the home the switches choose. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    private lateinit var runner: AppRunner

    @After
    fun stop() {
        // A test that fails before firstRun leaves runner unassigned, so stop is skipped in that
        // case.
        if (::runner.isInitialized) runner.stop()
    }

    private fun firstRun(data: String = "stubs/backend/data.json"): AppRunner {
        runner = AppRunner(data).launch()
        // The list must match exactly and in order, so any extra screen or dialog before consent
        // fails the launch.
        assertEquals(listOf("activity: LaunchActivity", "dialog: TempLoginDialog"), runner.shown)
        return runner
    }

    private fun agree() {
        // single() throws unless exactly one dialog is open, so agree must follow firstRun.
        runner.dialogs.single().findViewById<View>(R.id.btn_ok).performClick()
        runner.settle()
    }

    @Test
    fun agreeingRunsTheStartUpChecksAndReachesTheMainHome() {
        firstRun()
        agree()
        assertTrue(Api.SP.secAccept && Api.SP.userAccept)
        // the host, the ad config, the switches and the device check all came from the backend
        assertEquals(Api.SP.customHost, Api.App.host)
        assertNotNull(MyUser.adConfig)
        assertTrue(Api.SP.switchLottery)
        assertTrue(Api.SP.token.isNotEmpty())
        assertTrue(runner.current() is MainActivity)
        assertTrue("activity: MainActivity" in runner.shown)
    }

    @Test
    fun theSwitchesChooseTheRebateOrTheStoreHome() {
        firstRun(AppRunner.dataWith("rebateSwitch" to true))
        agree()
        assertTrue(runner.current() is SaveMoneyMainActivity)
        // firstRun reassigns runner, and the @After stop reaches only the last one, so the first
        // launch is stopped here.
        runner.stop()

        firstRun(AppRunner.dataWith("onShelveSwitch" to true))
        agree()
        assertTrue(runner.current() is StoreActivity)
    }

    @Test
    fun refusingClosesTheApp() {
        firstRun()
        runner.dialogs.single().findViewById<View>(R.id.btn_cancel).performClick()
        runner.settle()
        assertTrue(runner.activities.single().get().isFinishing)
        assertEquals(false, Api.SP.secAccept)
    }
}
