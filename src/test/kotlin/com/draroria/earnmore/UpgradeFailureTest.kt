package com.draroria.earnmore

import android.view.View
import android.widget.TextView
import com.draroria.earnmore.dialog.UpgradeDialog
import com.draroria.earnmore.launch.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The app upgrade of a first launch with the shipped data file, whose download URL can't be reached. */
@RunWith(RobolectricTestRunner::class)
class UpgradeFailureTest {

    private val runner = AppRunner()

    @After
    fun stop() = runner.stop()

    @Test
    fun anUnreachableApkSaysTheDownloadFailedAndLetsTheUserChooseAgain() {
        // With the bag closed, the upgrade offer is the only dialog left.
        runner.launchAgreed().tap(R.id.iv_close)
        val dialog = runner.dialogs.single() as UpgradeDialog
        runner.tap(R.id.cd_check_yes)
        assertEquals("下载失败！", dialog.findViewById<TextView>(R.id.tv_privacy).text.toString())
        assertTrue(dialog.isShowing)
        // A failed download leaves no apk behind in cacheDir.
        assertFalse(File(RuntimeEnvironment.getApplication().cacheDir, "earnmore2.0.0.apk").exists())
        // The button stays clickable, so the user can try again.
        assertTrue(dialog.findViewById<View>(R.id.cd_check_yes).isClickable)
        // the offer closes (the forced third circle of a first launch may follow it)
        runner.tap(R.id.cd_check_no)
        assertFalse(dialog.isShowing)
    }
}
