package com.draroria.earnmore

import backend.BackendServer
import com.draroria.earnmore.dialog.CircleAwardDialog
import com.draroria.earnmore.launch.AppRunner
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The round red bag's start on a first launch (its own class: the launch alerts come once a process). */
@RunWith(RobolectricTestRunner::class)
class RoundStartTest {

    private val runner = AppRunner()

    @After
    fun stop() = runner.stop()

    @Test
    fun aFirstLaunchLoadsTheRoundConfigAndForcesTheThirdCircleAfterTheLaunchAlerts() {
        runner.launchAgreed()
        assertTrue("/reward/to/getAroundConfig" in BackendServer.received())
        // the new user's alert and the upgrade offer are closed, then the flow forces the third circle
        runner.tap(R.id.iv_close).tap(R.id.cd_check_no).await<CircleAwardDialog>()
        val alerts = runner.shown.filter { it.startsWith("dialog: ") }
        // indexOf is -1 for a dialog never shown, so this also fails if PersonNewDialog is
        // missing.
        assertTrue(alerts.toString(), alerts.indexOf("dialog: CircleAwardDialog") > alerts.indexOf("dialog: PersonNewDialog"))
    }
}
