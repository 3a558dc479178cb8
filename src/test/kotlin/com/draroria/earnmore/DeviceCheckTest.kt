package com.draroria.earnmore

import android.net.Uri
import android.widget.TextView
import backend.BackendServer
import com.brararel.kwnet.Api
import com.draroria.earnmore.dialog.NormalDialog
import com.draroria.earnmore.launch.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device check at launch, for a device the shipped data file blocks (zdd13_blocked). */
@RunWith(RobolectricTestRunner::class)
class DeviceCheckTest {

    private lateinit var runner: AppRunner

    @Before
    fun launchBlocked() {
        runner = AppRunner()
        // the device's id, kept from an earlier run, is the one the data file blocks
        Api.SP.deviceId = "zdd13_blocked"
        runner.launchAgreed()
        val dialog = runner.dialogs.single() as NormalDialog
        assertEquals("提醒", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("当前设备不可用，请检查设备或者稍后再试", dialog.findViewById<TextView>(R.id.tv_tip).text.toString())
    }

    @After
    fun stop() = runner.stop()

    @Test
    fun okRetriesAndTheLaunchGoesOnOnceTheServerLetsTheDeviceIn() {
        // While the device is still blocked, OK brings the same dialog back and no token is
        // stored.
        runner.tap(R.id.btn_ok)
        assertTrue(runner.dialogs.single() is NormalDialog)
        assertTrue(Api.SP.token.isEmpty())

        // the server no longer blocks the device
        BackendServer.start(Uri.parse(Api.SP.customHost).port, AppRunner.data { remove("blockedDevices") })
        runner.tap(R.id.btn_ok)
        assertTrue(runner.dialogs.none { it is NormalDialog })
        assertTrue(Api.SP.token.isNotEmpty())
        assertTrue(runner.current() is MainActivity)
    }

    @Test
    fun cancelClosesTheApp() {
        runner.tap(R.id.btn_cancel)
        // Cancel leaves no activity, and MainActivity was never shown.
        assertEquals(null, runner.current())
        assertTrue("activity: MainActivity" !in runner.shown)
    }
}
