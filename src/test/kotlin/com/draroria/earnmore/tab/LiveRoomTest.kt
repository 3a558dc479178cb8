package com.draroria.earnmore.tab

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.android.livesdk.open.DefaultLivePlayerActivity
import com.draroria.earnmore.MainActivity
import com.draroria.earnmore.R
import com.draroria.earnmore.await
import com.draroria.earnmore.dialog.CircleAwardDialog
import com.draroria.earnmore.eventually
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.otherViews.RoundRedBagView
import com.draroria.earnmore.utils.RoundHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The 直播 tab from the launch: a tapped room opens the live SDK's player, where the app's round waits for its user under the live room's ad scene; back on the tab, the round goes on. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {

    private lateinit var runner: AppRunner

    @After
    fun stop() {
        if (::runner.isInitialized) runner.stop()
    }

    @Test
    fun aLiveRoomPausesTheRoundAndTakesTheLiveRoomSceneAndLeavingItLetsTheTabsRoundGoOn() {
        // With webCastSwitch on, the first tab holds a LiveFragment instead of the TubeFragment
        // that the plain data file gives.
        runner = launchToMain(AppRunner.dataWith("webCastSwitch" to true))
        val main = runner.current() as MainActivity
        val before = red()
        runner.tap(R.id.my_tab_1)
        val live = main.supportFragmentManager.fragments.filterIsInstance<LiveFragment>().single()
        // the first-entry cover pays once (rewardVideo type 6) and goes
        runner.tap(live.requireView().findViewById<View>(R.id.llFirstIn))
        assertEquals(before + 0.1, red(), 1e-9)

        runner.tap(feedOf(live))
        val room = runner.current() as DefaultLivePlayerActivity
        room.has(R.id.redBag)
        // entering sets the third round; in the room it waits for its user: past the alert's delay
        // no alert came, the bag stays full, and its ad would play under the live room's scene
        runner.settle(6000)
        val bag = room.findViewById<RoundRedBagView>(R.id.roundRedBagView) as ViewGroup
        // The bag's only TextView shows its round count, and "3/3" means the third round is set
        // and not yet spent.
        assertEquals("3/3", (0 until bag.childCount).map { bag.getChildAt(it) }.filterIsInstance<TextView>().single().text)
        assertEquals(emptyList<Any>(), runner.dialogs)
        assertEquals("sc-livedetail", RoundHandler.instance.getScene())
        assertEquals(before + 0.1, red(), 1e-9)

        // leaving the room: the tab below resumes before the room goes, and its round counts on
        // from nought to the full third circle (30 s), which its user takes with the ad
        room.onBackPressed()
        // 31 s is one second past the 30 s circle, so the circle is full when the bag is tapped.
        runner.settle(quietMs = 31_000)
        runner.tap(live.requireView().findViewById<View>(R.id.roundRedBagView))
        runner.tap(runner.await<CircleAwardDialog>().findViewById<View>(R.id.rl_cv_btn))
        // The payment may land after the tap returns, hence eventually. Before + 0.4 is the first
        // entry's 0.1 plus 0.3 paid for the full circle.
        runner.eventually { assertEquals(before + 0.4, red(), 1e-9) }
    }
}
