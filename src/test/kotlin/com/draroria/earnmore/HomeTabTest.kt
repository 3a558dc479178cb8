/*
 * Drives the home tab of a launched app and checks what the balances gain from the round red bag
 * and from the barrage's red bag. home() must run first in each test: it builds the runner from
 * the data file with version removed and the round's watchVideo off, applies the test's own edit
 * after those, and sets main, which the home getter reads. paidSince compares a fresh indexUser()
 * reading with one taken before a tap, so each payout is measured as a difference.
 */
package com.draroria.earnmore

import android.view.View
import android.widget.TextView
import com.anythink.core.api.ATSDK
import com.draroria.earnmore.dialog.CircleAwardDialog
import com.draroria.earnmore.dialog.EMWithdrawNowDialog
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.tab.HomeFragment
import com.draroria.earnmore.tab.WithdrawFragment
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home tab: balance and top tags, the round red bag to its alert, the barrage's red bag. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    private lateinit var runner: AppRunner
    private lateinit var main: MainActivity
    /**
     * Re-read from fragment 0 of main on each access; it fails until home() has set main.
     */
    private val home get() = main.fragmentList[0] as HomeFragment

    @After
    fun stop() = runner.stop()

    /** The home of a returning device with the new-user bag's portion (1 yuan); "只领" takes no video. */
    private fun home(edit: JsonObject.() -> Unit = {}) {
        // The caller's edit runs after the defaults, so it can change the round object again, as
        // the one-second test does.
        runner = AppRunner(AppRunner.data { remove("version"); getAsJsonObject("round").addProperty("watchVideo", false); edit() })
        returningDevice()
        main = runner.home()
    }

    /** What the backend paid since [before]: red and diamonds. */
    private fun paidSince(before: com.draroria.earnmore.entity.HomeInfoEntity): Pair<Double, Double> = indexUser().let {
        // The red difference is rounded to four decimals to drop floating-point noise, so
        // 0.30000000000000004 becomes 0.3; the diamond difference is left as is. A null balance on
        // either side throws.
        Math.round((it.redPacketBalance!! - before.redPacketBalance!!) * 10000) / 10000.0 to it.diamondBalance!! - before.diamondBalance!!
    }

    @Test
    fun theBalanceAndTopTagsShowAndATagOpensWithdraw() {
        home()
        runner.eventually {
            assertEquals("1元", home.redBagView.title)
            assertEquals(View.VISIBLE, home.redTag.visibility)
            assertEquals("0.3元提现", home.redTagTextView.text.toString())
        }
        runner.tap(home.redTag)
        assertTrue(main.fragmentList.single { it.isVisible } is WithdrawFragment)
    }

    @Test
    fun theRoundRedBagPaysInFullWithAnAdAndItsPortionWhenTheAdFails() {
        // one-second rounds
        home { getAsJsonObject("round").addProperty("aroundTime", 1); getAsJsonObject("round").addProperty("dialogTime", 1) }
        var before = indexUser()
        runner.tap(runner.await<CircleAwardDialog>().findViewById<View>(R.id.rl_cv_btn))
        runner.eventually { assertEquals(0.3 to 100.0, paidSince(before)) }
        // the reward's lottery check offers the balance's withdraw first
        runner.tap(runner.await<EMWithdrawNowDialog>().findViewById<View>(R.id.iv_close))

        before = indexUser()
        // The next ad show fails, and the payout asserted below, 0.06 and 20, is a fifth of the
        // 0.3 and 100 paid with the ad.
        ATSDK.failNextShow = true
        runner.tap(runner.await<CircleAwardDialog>().findViewById<View>(R.id.rl_cv_btn))
        runner.eventually { assertEquals(0.06 to 20.0, paidSince(before)) }
    }

    @Test
    fun theBarrageBagPaysInFullWithAnAdAndItsPortionWithOnlyTake() {
        home()
        var before = indexUser()
        runner.tap(home.barrageView)
        val offer = runner.await<CircleAwardDialog>()
        // The bottom button names the portion, 0.02, which the only-take path below pays.
        assertEquals("只领0.02红包", offer.findViewById<TextView>(R.id.tv_bottom).text.toString())
        runner.tap(offer.findViewById<View>(R.id.rl_cv_btn))
        runner.eventually { assertEquals(0.1 to 20.0, paidSince(before)) }
        // the reward's lottery check offers the balance's withdraw first
        runner.tap(runner.await<EMWithdrawNowDialog>().findViewById<View>(R.id.iv_close))

        before = indexUser()
        runner.tap(home.barrageView)
        runner.tap(runner.await<CircleAwardDialog>().findViewById<View>(R.id.tv_bottom))
        // Tapping tv_bottom instead of rl_cv_btn takes the portion without the ad: 0.02 and 4, a
        // fifth of the 0.1 and 20 above.
        runner.eventually { assertEquals(0.02 to 4.0, paidSince(before)) }
    }
}
