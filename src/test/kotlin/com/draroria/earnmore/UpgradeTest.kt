package com.draroria.earnmore

import android.content.Intent
import android.os.Looper
import android.view.View
import com.draroria.earnmore.dialog.UpgradeDialog
import com.draroria.earnmore.launch.AppRunner
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/** The app upgrade of a first launch: UpgradeDialog downloads the apk offered (from a loopback server of this test's) and installs it. */
@RunWith(RobolectricTestRunner::class)
class UpgradeTest {

    /**
     * toByte wraps, so the 10,000 bytes repeat 0..255 and any misplaced chunk shows in the
     * compare.
     */
    private val apk = ByteArray(10_000) { it.toByte() }
    /**
     * Port 0 takes any free loopback port, which the data file's URL then uses.
     */
    private val apkServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // The length is declared up front, so the download knows when it is done.
        createContext("/earnmore-2.0.0.apk") { ex -> ex.sendResponseHeaders(200, apk.size.toLong()); ex.responseBody.use { it.write(apk) } }
        start()
    }
    private val runner = AppRunner(AppRunner.data {
        getAsJsonObject("version").addProperty("downloadUrl", "http://127.0.0.1:${apkServer.address.port}/earnmore-2.0.0.apk")
    })

    @After
    fun stop() {
        runner.stop()
        apkServer.stop(0)
    }

    @Test
    fun updatingDownloadsTheOfferedApkAndStartsItsInstall() {
        // the new-user bag closed unclaimed, the version check offers 2.0.0
        runner.launchAgreed().tap(R.id.iv_close)
        val dialog = runner.dialogs.single() as UpgradeDialog
        // performClick, not the runner's tap, leaves the started install intent for this test to
        // take.
        dialog.findViewById<View>(R.id.cd_check_yes).performClick()
        // the install goes to the system: its intent is taken here, before the runner would
        val app = RuntimeEnvironment.getApplication()
        var install: Intent? = null
        // There are up to 200 rounds of 100 ms on the looper plus 50 ms sleep, since the download
        // runs on another thread.
        repeat(200) {
            if (install == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
                install = shadowOf(app).nextStartedActivity
            }
        }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The saved file's name differs from the URL's path, so the app names it itself.
        assertTrue(install!!.data.toString().endsWith("earnmore2.0.0.apk"))
        assertArrayEquals(apk, File(app.cacheDir, "earnmore2.0.0.apk").readBytes())
        // the offer closes (the forced third circle of a first launch may follow it)
        assertFalse(runner.settle().dialogs.any { it is UpgradeDialog })
    }
}
