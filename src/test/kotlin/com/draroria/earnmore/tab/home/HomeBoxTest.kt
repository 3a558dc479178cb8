package com.draroria.earnmore.tab.home

import android.view.View
import android.widget.TextView
import com.brararel.kwnet.ApiNet
import com.draroria.earnmore.R
import com.draroria.earnmore.dialog.VideoDiamondDialog
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.tab.launchToMain
import com.draroria.earnmore.toasts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home box from the launch: its label counts to open by the backend's countdown, an open box pays after its ad, a box in its cooldown is refused before any ad. */
@RunWith(RobolectricTestRunner::class)
class HomeBoxTest {

    private lateinit var runner: AppRunner

    @After
    fun stop() {
        if (::runner.isInitialized) runner.stop()
    }

    private fun diamonds() = ApiNet.go<HomeInfoEntity>("/user/user/getIndexUser").data!!.diamondBalance!!

    private fun label() = runner.find<TextView>(R.id.tv_box_time).text.toString()

    @Test
    fun anOpenBoxPaysAfterItsAdAndOneInItsCooldownIsRefusedBeforeAnyAd() {
        runner = launchToMain("stubs/backend/data.json")
        // a new device's box is open: the backend's countdown is the whole 2-minute cycle gone
        assertEquals("00:00", label())
        val before = diamonds()

        runner.tap(R.id.ll_box)
        val dialog = runner.dialogs.filterIsInstance<VideoDiamondDialog>().single()
        runner.tap(dialog.findViewById<View>(R.id.rl_cv_btn))
        // after the ad (its toast names the box's scene) the data file's box diamonds are paid
        assertTrue(toasts().any { "sc-zsbx" in it })
        // The 50 diamonds are the data file's box reward, paid once.
        assertEquals(before + 50, diamonds(), 1e-9)
        // a new cycle: the label counts down again
        assertTrue(label(), label().startsWith("01:"))

        // The toasts shown so far are counted, so only the second tap's toasts are compared.
        val shown = toasts().size
        runner.tap(R.id.ll_box)
        assertEquals(emptyList<Any>(), runner.dialogs.filterIsInstance<VideoDiamondDialog>())
        assertEquals(listOf("宝箱还未开启"), toasts().drop(shown))
        // The refused box pays nothing, so the diamonds stay at before + 50.
        assertEquals(before + 50, diamonds(), 1e-9)
    }
}
