package com.draroria.earnmore

import com.anythink.core.api.ATSDK
import com.brararel.kwnet.ApiNet
import com.draroria.earnmore.dialog.CircleAwardDialog
import com.draroria.earnmore.dialog.EMWithdrawNowDialog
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
 * The jackpot: ad rewards (the first launch's forced third circle, then the home's box, with no cool-down) fill the
 * bar, a full bar offers LotteryCodeDialog, whose ad pays through jackpotReward.
 */
@RunWith(RobolectricTestRunner::class)
class JackpotTest {

    /**
     * The box's zero cool-down lets it open back to back, and a progressMax of 3 means three
     * rewards fill the bar. Without "version" there is no upgrade offer among the launch dialogs.
     */
    private val runner = AppRunner(AppRunner.data {
        getAsJsonObject("box").addProperty("cooldownMs", 0)
        getAsJsonObject("jackpot").addProperty("progressMax", 3)
        remove("version")
    })

    @After
    fun stop() = runner.stop()

    private fun bar() = ApiNet.go<Map<String, Double>>("/reward/jackpot/getRewardToUser").data!!["progressBar"]
    private fun balance() = ApiNet.go<Map<String, Double>>("/user/user/getAccountBalance").data!!
        .let { it["redPacketBalance"] to it["diamondBalance"] }

    private fun openBox() {
        runner.tap(R.id.ll_box)
        // The box offers its video first; its button plays the ad.
        assertTrue(runner.dialogs.last() is VideoDiamondDialog)
        runner.tap(R.id.rl_cv_btn)
        // the 0.3 yuan the circle paid can be withdrawn: each reward's check offers it first
        runner.await<EMWithdrawNowDialog>()
        runner.tap(R.id.iv_close)
    }

    @Test
    fun rewardsFillTheBarThenTheCodeDialogsAdPaysAndAFailedAdLeavesTheBarFull() {
        // the new-user bag closed unclaimed; the forced third circle's close plays its ad, which pays the round in full
        // and fills the bar a step, and the withdraw-now popup that follows is closed
        runner.launchAgreed().tap(R.id.iv_close)
        runner.await<CircleAwardDialog>()
        runner.tap(R.id.iv_top_close)
        runner.await<EMWithdrawNowDialog>()
        runner.tap(R.id.iv_close)
        assertEquals(1.0, bar())
        assertEquals(0.3 to 100.0, balance())
        assertTrue(runner.dialogs.isEmpty())

        openBox()
        assertEquals(2.0, bar())
        assertTrue(runner.dialogs.isEmpty())
        openBox()
        assertEquals(3.0, bar())
        runner.dialogs.single() as LotteryCodeDialog

        // its ad fails: nothing paid, the bar stays full
        ATSDK.failNextShow = true
        runner.tap(R.id.cd_btn)
        assertTrue(runner.dialogs.isEmpty())
        assertEquals(3.0, bar())
        // Each box pays 50 diamonds: 100 + 50 + 50 = 200. The failed code ad pays nothing.
        assertEquals(0.3 to 200.0, balance())

        // the next reward offers the code again; its ad pays the jackpot and empties the bar
        openBox()
        runner.dialogs.single() as LotteryCodeDialog
        runner.tap(R.id.cd_btn)
        assertEquals(0.0, bar())
        // The third box adds 50 diamonds (250), and the jackpot then adds 0.1 yuan and 100
        // diamonds: 0.4 and 350.
        assertEquals(0.4 to 350.0, balance())
    }
}
