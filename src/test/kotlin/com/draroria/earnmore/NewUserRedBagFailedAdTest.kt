package com.draroria.earnmore

import android.view.View
import com.anythink.core.api.ATSDK
import com.draroria.earnmore.dialog.PersonNewDialog
import com.draroria.earnmore.launch.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The new-user red bag taken when its ad fails: newUserToReceive still pays the portion. */
@RunWith(RobolectricTestRunner::class)
class NewUserRedBagFailedAdTest {

    private lateinit var runner: AppRunner

    @After
    fun stop() = runner.stop()

    @Test
    fun aFailedAdStillPaysThePortion() {
        runner = AppRunner().launchAgreed()
        val dialog = runner.await<PersonNewDialog>()
        // Only the ad of the bag's button fails.
        ATSDK.failNextShow = true
        runner.tap(dialog.findViewById<View>(R.id.iv_btn_bg))
        assertFalse(dialog.isShowing)
        // the data file's portion (0.2) of its 5 yuan
        runner.eventually { assertEquals(1.0, indexUser().redPacketBalance!!, 0.0) }
    }
}
