package com.draroria.earnmore.tab

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.brararel.kwnet.ApiNet
import com.draroria.earnmore.MainActivity
import com.draroria.earnmore.R
import com.draroria.earnmore.home
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.utils.RoundHandler
import com.kwad.sdk.api.EpisodeDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A first launch agreed to, its launch alerts closed as a user would (the forced third circle's too), on the main screen. */
internal fun launchToMain(data: String): AppRunner {
    val runner = AppRunner(data)
    runner.home()
    // A dialog still open here fails the launch, so every test that starts from this helper can
    // rely on its taps reaching the main screen and not an alert.
    assertEquals(emptyList<Any>(), runner.dialogs)
    return runner
}

/** The red balance the backend holds for this device. */
internal fun red() = ApiNet.go<HomeInfoEntity>("/user/user/getIndexUser").data!!.redPacketBalance!!

/** The placeholder feed of a content tab, which the user taps. */
internal fun feedOf(tab: Fragment): View = tab.childFragmentManager.fragments.single().requireView()

internal fun Activity.has(id: Int) = assertNotNull(findViewById(id))

/** The 短剧 tab from the launch: a tapped drama opens the SDK's detail screen, where the app's overlay, round and first-entry reward run. */
@RunWith(RobolectricTestRunner::class)
class ContentTabsTest {

    private lateinit var runner: AppRunner

    @After
    fun stop() {
        if (::runner.isInitialized) runner.stop()
    }

    /** The user goes back from the screen on top to the main screen. */
    private fun back() {
        // The top screen is taken off the runner's list before it goes back, so the list's last
        // entry is the screen under it, and that is the one resumed.
        val top = runner.activities.removeAt(runner.activities.lastIndex)
        top.get().onBackPressed()
        // The screen is taken down in Android's order: pause, then stop, then destroy.
        top.pause().stop().destroy()
        runner.activities.last().resume()
        runner.settle()
    }

    @Test
    fun aDramaOpensItsDetailWithTheOverlayAndTheFirstEntryPaysOnce() {
        runner = launchToMain("stubs/backend/data.json")
        val main = runner.current() as MainActivity
        // The balance is read before the tab is tapped, so the later checks measure only what the
        // drama entry paid.
        val before = red()
        runner.tap(R.id.my_tab_1)
        val tube = main.supportFragmentManager.fragments.filterIsInstance<TubeFragment>().single()
        val cover = tube.requireView().findViewById<View>(R.id.fl_cover)
        assertEquals(View.VISIBLE, cover.visibility)

        runner.tap(feedOf(tube))
        val detail = runner.current() as EpisodeDetailActivity
        // the app's overlay with its red bags and round; the tab's first-entry cover is gone
        detail.has(R.id.fl_cover)
        detail.has(R.id.redBag)
        detail.has(R.id.roundRedBagView)
        assertEquals(View.GONE, cover.visibility)
        assertEquals("sc-short", RoundHandler.instance.getScene())
        // the first entry's reward (rewardVideo type 2): the data file's firstVideo red
        assertEquals(before + 0.1, red(), 1e-9)

        back()
        runner.tap(feedOf(tube))
        runner.current()!!.has(R.id.roundRedBagView)
        assertTrue(runner.current() is EpisodeDetailActivity)
        // A second drama entry leaves the balance at before + 0.1, so the first-entry reward is
        // paid once and not for each opened drama.
        assertEquals(before + 0.1, red(), 1e-9)
    }
}
