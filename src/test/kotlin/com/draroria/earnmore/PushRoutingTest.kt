/*
 * Starts LaunchActivity with push or shortcut extras and checks where the main home sends them: a
 * skipUrl picks the jackpot's Flutter page, the task tab or the withdraw tab, a JMessageExtra's
 * n_extras object is read for the same key, and the uninstall shortcut plays the box video. Each
 * click builds a new runner, so a test stops the last one before clicking again.
 */
package com.draroria.earnmore

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import backend.BackendServer
import com.brararel.kwnet.Api
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.launch.LaunchActivity
import com.draroria.earnmore.tab.HomeFragment
import com.draroria.earnmore.tab.TaskFragmentNew
import com.draroria.earnmore.tab.WithdrawFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A push click or a launcher shortcut starts LaunchActivity with extras; the main home routes them. */
@RunWith(RobolectricTestRunner::class)
class PushRoutingTest {

    private lateinit var runner: AppRunner

    @After
    fun stop() = runner.stop()

    private fun click(vararg extras: Pair<String, String>): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LaunchActivity::class.java)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        // Reassigns runner, which is why each test calls runner.stop() between clicks.
        runner = AppRunner().launchAgreed(intent)
        // single fails unless exactly one MainActivity is among the runner's activities.
        return runner.activities.map { it.get() }.filterIsInstance<MainActivity>().single()
    }

    /**
     * True when the one visible fragment of fragmentList is an F; single throws if none or several
     * are visible.
     */
    private inline fun <reified F : Fragment> MainActivity.shows() = fragmentList.single { it.isVisible } is F

    @Test
    fun skipUrlOpensTheJackpotTheTaskOrTheWithdrawTab() {
        click("skipUrl" to "Reward_pool")
        val page = runner.current() as FlutterMainActivity
        // The Flutter page receives its target as a route URI, and its title query parameter names
        // the jackpot page.
        assertEquals("瓜分奖池", Uri.parse(page.intent.getStringExtra("route")).getQueryParameter("title"))
        runner.stop()

        assertTrue(click("skipUrl" to "Daily_task").shows<TaskFragmentNew>())
        runner.stop()

        assertTrue(click("skipUrl" to "With_Drawal").shows<WithdrawFragment>())
    }

    @Test
    fun jpushCarriesTheSkipUrlInItsExtrasAndAMessageWithoutOneLeavesTheHome() {
        assertTrue(click("JMessageExtra" to """{"n_extras":{"skipUrl":"Daily_task"}}""").shows<TaskFragmentNew>())
        runner.stop()

        // Here n_extras is a plain string, not an object, so it holds no skipUrl and the home tab
        // stays.
        assertTrue(click("JMessageExtra" to """{"n_extras":"Daily_task"}""").shows<HomeFragment>())
    }

    @Test
    fun theUninstallShortcutOpensTheBoxsRewardVideo() {
        click("shortcut_name" to "uninstall")
        // the box's video was watched and its reward taken: the server counts one box opened today
        assertEquals(1, BackendServer.reported(Api.SP.deviceId, "box"))
    }
}
