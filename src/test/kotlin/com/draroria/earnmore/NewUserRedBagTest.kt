/*
 * Checks a new device's first launch: the new-user red bag dialog shows its amount, and tapping
 * its button with the ad playing pays that whole amount into the backend's red balance.
 */
package com.draroria.earnmore

import android.view.View
import android.widget.TextView
import com.draroria.earnmore.dialog.PersonNewDialog
import com.draroria.earnmore.launch.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A new device's first launch offers the new-user red bag; 领取 with an ad pays it in full. */
@RunWith(RobolectricTestRunner::class)
class NewUserRedBagTest {

    private lateinit var runner: AppRunner

    @After
    fun stop() = runner.stop()

    @Test
    fun theAmountShowsAndTakingItWithAnAdPaysItInFull() {
        runner = AppRunner().launchAgreed()
        val dialog = runner.await<PersonNewDialog>()
        // eventually retries this check, settling up to a second between tries, because the amount
        // may be set after the dialog first shows.
        runner.eventually { assertEquals("5", dialog.findViewById<TextView>(R.id.tv_money).text.toString()) }
        runner.tap(dialog.findViewById<View>(R.id.iv_btn_bg))
        assertFalse(dialog.isShowing)
        runner.eventually { assertEquals(5.0, indexUser().redPacketBalance!!, 0.0) }
    }
}
