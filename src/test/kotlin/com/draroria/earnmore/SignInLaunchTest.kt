package com.draroria.earnmore

import android.view.View
import android.widget.TextView
import com.draroria.earnmore.dialog.Sign7V2Dialog
import com.draroria.earnmore.launch.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launch's sign check: a returning device that has not signed in today gets the 7-day sign-in dialog. */
@RunWith(RobolectricTestRunner::class)
class SignInLaunchTest {

    private lateinit var runner: AppRunner

    @After
    fun stop() = runner.stop()

    @Test
    fun theLaunchSignDialogWithAnAdPaysTwiceTheDay() {
        // no new-user money, so no withdraw popup comes first
        runner = AppRunner(AppRunner.data { remove("version"); getAsJsonObject("newUser").addProperty("red", 0) })
        // The record has to exist before the launch asks whether the device is new.
        returningDevice()
        runner.launchAgreed()
        val dialog = runner.await<Sign7V2Dialog>()
        assertEquals("已连续签到1天", dialog.findViewById<TextView>(R.id.tvContinuousSignIn).text.toString())
        runner.tap(dialog.findViewById<View>(R.id.rlDoubleGet))
        // day 1 of the data file: 0.3 yuan and 50 diamonds, doubled as "翻倍领" offers
        runner.eventually {
            val user = indexUser()
            assertEquals(0.6, user.redPacketBalance!!, 0.0)
            // 0.3 × 2 = 0.6 and 50 × 2 = 100, exactly, from a zero balance.
            assertEquals(100.0, user.diamondBalance!!, 0.0)
            assertTrue(user.signState!!)
        }
    }
}
