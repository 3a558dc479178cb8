package com.draroria.earnmore

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.brararel.kwnet.Api
import com.draroria.earnmore.dialog.PersonNewDialog
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.test.UmengEventListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Analytics and ad reporting on a first launch: behaviour events, TopOn impressions, the local event list. */
@RunWith(RobolectricTestRunner::class)
class AdReportingTest {

    private lateinit var runner: AppRunner

    @After
    fun stop() = runner.stop()

    /**
     * Counts what the backend replacement recorded under this device's id.
     */
    private fun reported(what: String) = BackendServer.reported(Api.SP.deviceId, what)

    @Test
    fun homeAndTheNewUserDialogReportTheirBehaviourTheAdItsImpressionAndTheEventsAreListed() {
        runner = AppRunner().launchAgreed()
        // On a first launch the new-user dialog is the only dialog open.
        assertTrue(runner.dialogs.single() is PersonNewDialog)
        // the launch's splash ad is one impression
        assertEquals(listOf(1, 1, 0, 1), listOf("behavior7", "behavior8", "behavior9", "impressions").map(::reported))

        // 领取 plays the new-user ad: its impression reaches the server
        runner.tap(R.id.iv_btn_bg)
        // Impressions go from 1 to 2; behavior9 and behavior10 stay at 0.
        assertEquals(listOf(1, 2, 0), listOf("behavior9", "impressions", "behavior10").map(::reported))

        runner.tap(R.id.my_tab_3)
        runner.tap(R.id.cd_test)
        // The row is matched by its title; single() fails if no row has it, or several do.
        runner.tap(rows(runner.find(R.id.rcv_test)).single { it.findViewById<TextView>(R.id.tv_title).text.toString() == "友盟事件" })
        // the events the app sent, newest first
        val list = (runner.current() as UmengEventListActivity).findViewById<RecyclerView>(R.id.rcv_records)
        val events = rows(list).map { it.findViewById<TextView>(R.id.tv_event).text.toString() }
        // Newest first, so the click is listed before the open.
        assertEquals(listOf("popup_new_click", "popup_new_open"), events.filter { it.startsWith("popup_new") })
    }

    /** The rows of a list, laid out as on a screen. */
    private fun rows(list: RecyclerView): List<View> {
        // Rows exist only after layout. The height is unspecified, so every row is a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
