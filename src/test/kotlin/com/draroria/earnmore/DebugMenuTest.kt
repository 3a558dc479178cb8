package com.draroria.earnmore

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.brararel.kwnet.Api
import com.draroria.earnmore.dialog.InputDialog
import com.draroria.earnmore.dialog.WithdrawChanceDialog
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.test.TestActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The debug menu: the withdraw title's taps ask for a password that opens TestActivity, with its proxy and host rows. */
@RunWith(RobolectricTestRunner::class)
class DebugMenuTest {

    /**
     * Data without "version".
     */
    private val runner = AppRunner(AppRunner.data { remove("version") })

    @After
    fun stop() = runner.stop()


    private fun password(text: String) {
        val title = runner.find<View>(R.id.tv_title)
        // Ten taps open no dialog yet; the next tap opens the password input.
        repeat(10) { title.performClick() }
        assertTrue(runner.settle().dialogs.isEmpty())
        runner.tap(title)
        runner.find<EditText>(R.id.et_input).setText(text)
        runner.tap(R.id.btn_ok)
    }

    @Test
    fun theTitlesTapsAndThePasswordOpenTheTestMenuWhoseRowsSetTheProxyAndTheHost() {
        // the forced third circle paid 0.3 yuan: the tab offers it first (WithdrawChanceDialog), closed
        runner.home()
        // The chance dialog is closed first, because password() asserts that no dialog is open.
        runner.tap(R.id.my_tab_3).await<WithdrawChanceDialog>()
        runner.closeDialogs()
        password("1234")
        // A wrong password closes the input without opening the menu.
        assertTrue(runner.dialogs.isEmpty())
        assertFalse(runner.current() is TestActivity)

        password("<test-password>")
        val menu = runner.current() as TestActivity
        val rows = menu.findViewById<RecyclerView>(R.id.rcv_test)
        assertEquals(4, rows.adapter!!.itemCount)

        // 网络代理: the address typed is kept and shown on the row
        runner.tap(rows.row(0))
        // The cast fails the test unless the one open dialog is the input.
        runner.dialogs.single() as InputDialog
        runner.find<EditText>(R.id.et_input).setText("127.0.0.1:8888")
        runner.tap(R.id.btn_ok)
        assertEquals("127.0.0.1:8888", Api.SP.proxy)
        assertEquals("127.0.0.1:8888", rows.row(0).findViewById<TextView>(R.id.tv_content).text.toString())

        // 测试环境: off while the host is another, on sets the test host, off the release host
        val host = rows.row(1).findViewById<SwitchCompat>(R.id.host_switch)
        // Off at the start, because the host is neither the test host nor the release host.
        assertFalse(host.isChecked)
        host.performClick()
        assertEquals("http://testapi.example", Api.SP.customHost)
        host.performClick()
        assertEquals("https://api.example", Api.SP.customHost)
    }
}
