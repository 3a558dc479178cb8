package com.draroria.earnmore.launch

import android.view.View
import com.draroria.earnmore.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): runs the app under Robolectric, its host, against the backend
 * replacement, prints each activity, fragment and dialog it shows and saves a PNG of each under
 * target/screens/. -Dstart.data picks the backend's data file; the consent dialog is agreed to,
 * as its user would, unless -Dstart.agree=false. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // With no -Dstart.data, the shipped data file.
        val runner = AppRunner(System.getProperty("start.data") ?: "stubs/backend/data.json", File("target/screens"))
        try {
            runner.launch()
            // Null when the launch showed no dialog, as on a run already agreed to.
            val consent = runner.dialogs.firstOrNull()?.findViewById<View>(R.id.btn_ok)
            if (consent != null && System.getProperty("start.agree") != "false") {
                consent.performClick()
                runner.settle()
            }
            // The last recorded screen is where the app stopped.
            println("The app waits for its user at: ${runner.shown.last()}")
        } finally {
            // In finally, so the backend stops even when the run fails.
            runner.stop()
        }
    }
}
