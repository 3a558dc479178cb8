package com.draroria.earnmore

import com.anythink.core.api.ATSDK
import com.brararel.kwnet.ApiNet
import com.draroria.earnmore.dialog.LotteryCodeDialog
import com.draroria.earnmore.dialog.VideoDiamondDialog
import com.draroria.earnmore.launch.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The jackpot: ad rewards (here the home's box, with no cool-down) fill the bar, a full bar offers
 * LotteryCodeDialog, whose ad pays through jackpotReward.
 */
@RunWith(RobolectricTestRunner::class)
class JackpotTest {

    private val runner = AppRunner(AppRunner.data {
        getAsJsonObject("box").addProperty("cooldownMs", 0)
        getAsJsonObject("jackpot").addProperty("progressMax", 2)
        remove("version")
    })

    @After
    fun stop() = runner.stop()

    private fun bar() = ApiNet.go<Map<String, Double>>("/reward/jackpot/getRewardToUser").data!!["progressBar"]
    private fun balance() = ApiNet.go<Map<String, Double>>("/user/user/getAccountBalance").data!!
        .let { it["redPacketBalance"] to it["diamondBalance"] }

    private fun openBox() {
        runner.tap(R.id.ll_box)
        assertTrue(runner.dialogs.last() is VideoDiamondDialog)
        runner.tap(R.id.rl_cv_btn)
    }

    @Test
    fun rewardsFillTheBarThenTheCodeDialogsAdPaysAndAFailedAdLeavesTheBarFull() {
        // the new-user bag closed unclaimed: no reward yet
        runner.launchAgreed().tap(R.id.iv_close)
        assertTrue(runner.dialogs.isEmpty())

        openBox()
        assertEquals(1.0, bar())
        assertTrue(runner.dialogs.isEmpty())
        openBox()
        assertEquals(2.0, bar())
        runner.dialogs.single() as LotteryCodeDialog

        // its ad fails: nothing paid, the bar stays full
        ATSDK.failNextShow = true
        runner.tap(R.id.cd_btn)
        assertTrue(runner.dialogs.isEmpty())
        assertEquals(2.0, bar())
        assertEquals(0.0 to 100.0, balance())

        // the next reward offers the code again; its ad pays the jackpot and empties the bar
        openBox()
        runner.dialogs.single() as LotteryCodeDialog
        runner.tap(R.id.cd_btn)
        assertEquals(0.0, bar())
        assertEquals(0.1 to 250.0, balance())
    }
}
