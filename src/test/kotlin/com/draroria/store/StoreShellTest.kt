/*
 * Before each test, launches with onShelveSwitch set and consent already given, and asserts that
 * the store screen opened. The runner is stopped after each test. Balances and the push flag are
 * read back from the backend through ApiNet rather than from the screen, so each assertion checks
 * what the server stored.
 */
package com.draroria.store

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.draroria.earnmore.R
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.row
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The store shell that the onShelveSwitch launch reaches: its quiz tab and its mine tab. */
@RunWith(RobolectricTestRunner::class)
class StoreShellTest {

    private lateinit var runner: AppRunner

    @Before
    fun launch() {
        runner = AppRunner(AppRunner.dataWith("onShelveSwitch" to true)).launchAgreed()
        assertTrue(runner.current() is StoreActivity)
    }

    @After
    fun stop() = runner.stop()

    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    /**
     * Pairs the red balance with the diamond balance. A key missing from the answer gives null,
     * which fails any comparison with numbers.
     */
    private fun balance() = ApiNet.go<Map<String, Double>>("/user/user/getAccountBalance").data!!
        .let { it["redPacketBalance"] to it["diamondBalance"] }

    @Test
    fun theQuizTabAnswersThroughTheServerAndAFailedAnswerCanBeGivenAgain() {
        runner.tap(R.id.rl_item_1)
        val answers = runner.find<RecyclerView>(R.id.rcv_answer)
        assertEquals(listOf("晴天", "七里香"), (0..1).map { answers.row(it).text(R.id.tv_answer) })

        // the server can't be reached: the answer is not taken, and the same one can be given again
        val port = BackendServer.port
        BackendServer.stop()
        runner.tap(answers.row(0))
        // start builds a new Backend from the default data file, so any state held before the stop
        // is gone. The device is created again from its deviceId header.
        BackendServer.start(port)
        assertEquals(0.0 to 0.0, balance())
        runner.tap(answers.row(0))
        // The same row, tapped again with the server up, now pays 0.05 red and 10 diamonds.
        assertEquals(0.05 to 10.0, balance())
        // the question the server names next is added; the user swipes to it
        val pages = runner.find<ViewPager2>(R.id.vp2_list)
        assertEquals(2, pages.adapter!!.itemCount)
        pages.currentItem = 1
        runner.settle()
        assertEquals(listOf("周杰伦", "林俊杰"), (0..1).map { answers.row(it).text(R.id.tv_answer) })
    }

    @Test
    fun theMineTabShowsTheDeviceIdAndSwitchesPushOnTheServer() {
        runner.tap(R.id.rl_item_2)
        val rows = runner.find<RecyclerView>(R.id.rcv_mine)
        // Titles are matched by prefix because the push row's title carries its state. single()
        // fails if no title or several titles match.
        fun row(title: String) = (0 until rows.adapter!!.itemCount).map { rows.row(it) }.single { it.text(R.id.tv_title)!!.startsWith(title) }
        assertEquals(Api.SP.deviceId, row("ID").text(R.id.tv_info))
        assertTrue(Api.SP.deviceId.startsWith("zdd13_"))

        assertEquals("推送(开)", row("推送").text(R.id.tv_title))
        runner.tap(row("推送").findViewById<SwitchCompat>(R.id.switch_push))
        assertEquals(false, ApiNet.go<Boolean>("/user/user/getPushSwitchByUser").data)
        assertEquals("推送(关)", row("推送").text(R.id.tv_title))
        runner.tap(row("推送").findViewById<SwitchCompat>(R.id.switch_push))
        assertEquals(true, ApiNet.go<Boolean>("/user/user/getPushSwitchByUser").data)
        assertEquals("推送(开)", row("推送").text(R.id.tv_title))
    }
}
