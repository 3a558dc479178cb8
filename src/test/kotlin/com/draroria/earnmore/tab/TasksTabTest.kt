package com.draroria.earnmore.tab

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.anythink.core.api.ATSDK
import com.draroria.earnmore.MainActivity
import com.draroria.earnmore.R
import com.draroria.earnmore.closeDialogs
import com.draroria.earnmore.home
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.otherViews.RedBagView
import com.draroria.earnmore.otherViews.RoundRedBagView
import com.draroria.earnmore.otherViews.TabItemView
import com.draroria.earnmore.toasts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The tasks tab (任务) from the launch: red-envelope task claims with and without an ad, and the hourly red bag. */
@RunWith(RobolectricTestRunner::class)
class TasksTabTest {

    private lateinit var runner: AppRunner

    @After
    fun stop() {
        // runner is set inside each test, so a test that fails before assigning it must not make
        // stop() throw.
        if (::runner.isInitialized) runner.stop()
    }

    private fun tab() = (runner.current() as MainActivity).supportFragmentManager.fragments.first { it is TaskFragmentNew }.requireView()

    /**
     * A RecyclerView has only its laid-out rows as children, so the envelope section must be
     * scrolled into view first.
     */
    private fun cell(title: String): View =
        tab().findViewById<RecyclerView>(R.id.rcv_task_child_red_envelope).children
            .first { it.findViewById<TextView>(R.id.tvTaskChildTitle).text == title }

    private fun button(title: String) = cell(title).findViewById<TextView>(R.id.tvTaskChildButton).text.toString()

    /** Scrolls the tab to its red-envelope tasks. */
    private fun showEnvelopeTasks() {
        val list = tab().findViewById<RecyclerView>(R.id.rcv_task)
        // Item view type 2 marks the red-envelope section; first() throws if the adapter has none.
        list.scrollToPosition((0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == 2 })
        runner.settle(300)
    }

    /** The red and diamond balances the tab shows. */
    private fun balances() = listOf(R.id.redBag, R.id.diamondBag).map { tab().findViewById<RedBagView>(it).title.removeSuffix("元").toDouble() }

    /**
     * Both sides are formatted to two decimals, so float sums such as 0.1 + 0.2 compare equal.
     */
    private fun assertPaid(before: List<Double>, red: Double, diamond: Double) =
        assertEquals(listOf(before[0] + red, before[1] + diamond).map { "%.2f".format(it) }, balances().map { "%.2f".format(it) })

    @Test
    fun tasksAreClaimedWithAndWithoutAnAdAndTheHourlyBagCountsDownAndPays() {
        // every task done, the hourly bag due again 6 s after a claim
        runner = AppRunner(AppRunner.data {
            getAsJsonObject("tasks").getAsJsonObject("hourly").addProperty("intervalMs", 6000)
            getAsJsonObject("tasks").getAsJsonArray("list").forEach { it.asJsonObject.addProperty("times", 0) }
        }).launchAgreed()
        val tasksTab = runner.current()!!.findViewById<TabItemView>(R.id.my_tab_2)
        assertEquals("任务", tasksTab.title)
        runner.tap(tasksTab).tap(R.id.iv_close) // the guide to the best reward, closed
        showEnvelopeTasks()
        assertEquals("领取奖励", button("看3个视频"))

        // with the ad: the task's full reward (0.5 yuan, 50 diamonds) through getTaskToReceive
        var before = balances()
        runner.tap(cell("看3个视频").findViewById<View>(R.id.RlTaskChildButton)).tap(R.id.cd_btn)
        runner.tap(R.id.iv_close) // the withdraw offer that follows a reward, closed
        assertEquals("已领取", button("看3个视频"))
        assertPaid(before, 0.5, 50.0)

        // the ad fails: the portion (0.2 of 0.2 yuan) through getPortionToReceive
        before = balances()
        ATSDK.failNextShow = true
        runner.tap(cell("开1次宝箱").findViewById<View>(R.id.RlTaskChildButton)).tap(R.id.cd_btn)
        assertEquals("已领取", button("开1次宝箱"))
        assertPaid(before, 0.04, 0.0)

        // the hourly bag, due at once on a first run: its ad pays 0.1 yuan, then it counts down again
        before = balances()
        runner.tap(cell("每小时红包").findViewById<View>(R.id.RlTaskChildButton))
        // The toast's text is read from the message TextView of its view.
        assertEquals("恭喜您获得0.1元", ShadowToast.getLatestToast().view?.findViewById<TextView>(android.R.id.message)?.text)
        assertPaid(before, 0.1, 0.0)
        // The countdown may already have ticked, so any of 00:01 to 00:06 is accepted; the failure
        // message shows the actual text.
        assertTrue(button("每小时红包"), Regex("00:0[1-6]后可领取").matches(button("每小时红包")))
        // 7 s passes the 6 s interval set above, so the bag is due again.
        runner.settle(7000)
        assertEquals("领取奖励", button("每小时红包"))
    }

    @Test
    fun theRoundTaskTakesItsUserHomeWhereTheRoundGoesOn() {
        runner = AppRunner()
        val main = runner.home()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val bag = home.requireView().findViewById<RoundRedBagView>(R.id.roundRedBagView) as ViewGroup
        fun rounds() = bag.children.filterIsInstance<TextView>().single().text.toString()
        val before = rounds()
        runner.tap(R.id.my_tab_2).closeDialogs()
        showEnvelopeTasks()
        // before its round is full, the task only hints at it from the home
        runner.tap(cell("领取2次转圈红包").findViewById<View>(R.id.RlTaskChildButton)).settle(1000)
        assertTrue(home.isVisible)
        assertTrue(toasts().toString(), toasts().any { it.contains("转满后领取") })
        // and the home's round counts on to its next circle (30 s)
        runner.settle(quietMs = 31_000)
        assertNotEquals(before, rounds())
    }
}
