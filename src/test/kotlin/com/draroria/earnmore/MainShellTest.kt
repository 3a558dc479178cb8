package com.draroria.earnmore

import android.view.View
import android.widget.TextView
import com.draroria.earnmore.dialog.CommonAlertDialog
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.otherViews.TabItemView
import com.draroria.earnmore.tab.HomeFragment
import com.draroria.earnmore.tab.TaskFragmentNew
import com.draroria.earnmore.tab.TubeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MainActivity's tabs: switching fragments, the red dots of getStayCountList, the withdraw tag of /pay/withdraw/tab, the task tab's retention dialog. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    private lateinit var runner: AppRunner
    private lateinit var main: MainActivity

    @After
    fun stop() = runner.stop()

    /**
     * The backend's record must exist before the launch checks it.
     */
    private fun home(data: String, returning: Boolean) {
        runner = AppRunner(data)
        if (returning) returningDevice()
        main = runner.home()
    }

    private fun tab(i: Int) = main.findViewById<TabItemView>(listOf(R.id.my_tab_0, R.id.my_tab_1, R.id.my_tab_2, R.id.my_tab_3)[i])
    /**
     * This fails unless exactly one fragment is visible.
     */
    private inline fun <reified F> shown() = main.fragmentList.single { it.isVisible } is F

    @Test
    fun tabsSwitchShowTheServersDotsAndTagAndLeavingTasksAsksToStay() {
        // a returning device with the new-user bag's portion (1 yuan), not signed in today
        home(AppRunner.data { remove("version") }, returning = true)
        val tag = main.findViewById<View>(R.id.rl_withdraw_tag)
        assertEquals(View.VISIBLE, tag.visibility)
        assertEquals("有0.3元可提现快来！", main.findViewById<TextView>(R.id.tv_withdraw).text.toString())
        // home: today's sign-in; withdraw: the one option it can take
        runner.eventually { assertEquals(listOf(1, 0, 0, 1), (0..3).map { tab(it).bridge }) }

        runner.tap(tab(1))
        assertTrue(shown<TubeFragment>())
        runner.tap(tab(2))
        assertTrue(shown<TaskFragmentNew>())
        runner.tap(tab(0))
        // the task tab asks the user to stay for its diamond video, and lets go once it is closed
        val stay = runner.await<CommonAlertDialog>()
        assertTrue(shown<TaskFragmentNew>())
        runner.tap(stay.findViewById<View>(R.id.iv_close))
        assertTrue(shown<HomeFragment>())
    }

    @Test
    fun nothingToWithdrawHidesTagAndDotAndNoDiamondVideoLeftLeavesTasksAtOnce() {
        // With no diamond videos left, the task tab has nothing to keep the user for. A new device
        // whose bag was closed unclaimed has nothing to withdraw.
        home(AppRunner.data { remove("version"); getAsJsonObject("tasks").getAsJsonObject("diamondVideo").addProperty("times", 0) }, returning = false)
        assertEquals(View.GONE, main.findViewById<View>(R.id.rl_withdraw_tag).visibility)
        runner.eventually { assertEquals(listOf(1, 0, 0, 0), (0..3).map { tab(it).bridge }) }
        runner.tap(tab(2))
        runner.tap(tab(0))
        // No retention dialog came, so the home shows at once.
        assertTrue(runner.dialogs.isEmpty())
        assertTrue(shown<HomeFragment>())
    }
}
