package com.draroria.earnmore

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.anythink.core.api.ATSDK
import com.brararel.kwnet.ApiNet
import com.draroria.earnmore.dialog.CircleAwardDialog
import com.draroria.earnmore.dialog.EMWithdrawNowDialog
import com.draroria.earnmore.dialog.WithdrawChanceDialog
import com.draroria.earnmore.dialog.WithdrawSuccessDialog
import com.draroria.earnmore.launch.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The withdraw tab of the main home after a first launch whose new-user red bag (5 yuan) and forced third circle (0.3 yuan) were taken. */
@RunWith(RobolectricTestRunner::class)
class WithdrawTabTest {

    /**
     * Created per test, so each test gets its own backend port and an emptied store.
     */
    private val runner = AppRunner()

    @After
    fun stop() = runner.stop()

    private fun text(view: View) = (view as TextView).text.toString()
    /**
     * The balance is read from the backend, not from the screen. data!! fails the test if the
     * server answers without data.
     */
    private fun red() = ApiNet.go<Map<String, Double>>("/user/user/getAccountBalance").data!!["redPacketBalance"]

    @Test
    fun theTabListsTheOptionsItsChancePopupWithdrawsPastAFailedInterstitialAndADisabledItemSaysWhy() {
        // the new-user bag claimed; the withdraw-now popup and the upgrade offer closed; the forced third circle's
        // close plays its ad, which pays the round in full, and the withdraw-now popup that follows it closed
        runner.launchAgreed().tap(R.id.iv_btn_bg).tap(R.id.iv_close).tap(R.id.cd_check_no)
        runner.await<CircleAwardDialog>()
        runner.tap(R.id.iv_top_close)
        runner.await<EMWithdrawNowDialog>()
        runner.tap(R.id.iv_close)
        assertTrue(runner.dialogs.isEmpty())
        // 5.0 from the new-user bag plus 0.3 from the forced third circle.
        assertEquals(5.3, red())

        // entering the tab: the lists of withdrawInfo, and the chance popup for the first option it can take
        runner.tap(R.id.my_tab_3)
        val redSection = runner.current()!!.findViewById<View>(R.id.withdraw_section_red)
        val redList = redSection.findViewById<RecyclerView>(R.id.rcv_withdraw_section)
        val diamondList = runner.current()!!.findViewById<View>(R.id.withdraw_section_diamond)
            .findViewById<RecyclerView>(R.id.rcv_withdraw_section)
        // Only the first three rows of the red list are checked.
        assertEquals(listOf("0.3元", "1元", "20元"), (0..2).map { text(redList.row(it).findViewById(R.id.tv_money_normal)) })
        assertEquals(2, diamondList.adapter!!.itemCount)
        assertEquals("5.3元", text(redSection.findViewById(R.id.tv_section_amount)))
        val chance = runner.dialogs.single() as WithdrawChanceDialog
        assertEquals("0.3", text(chance.findViewById(R.id.tv_money)))

        // 立即提现: the interstitial fails, the WeChat login is asked for, and the withdraw is paid
        ATSDK.failNextShow = true
        runner.tap(R.id.iv_btn_bg)
        // The flag is used up by the show attempt, so false proves the interstitial was tried.
        assertFalse(ATSDK.failNextShow)
        runner.tap(R.id.cd_check_no).tap(R.id.rl_login_btn)
        val success = runner.dialogs.single() as WithdrawSuccessDialog
        assertEquals("0.3", text(success.findViewById(R.id.tv_money)))
        // 5.3 less the 0.3 withdrawn.
        assertEquals(5.0, red())
        runner.tap(R.id.cd_btn)
        // Read after the success dialog closes. A whole amount shows without decimals: "5元", not
        // "5.0元".
        assertEquals("5元", text(redSection.findViewById(R.id.tv_section_amount)))

        // the reloaded lists have no option chosen: the tab asks for one
        runner.tap(R.id.rl_withdraw_btn)
        assertEquals("请选择提现类型", toasts().last())

        // the 1 yuan option needs two login days: its reason is shown and nothing is withdrawn
        runner.tap(redList.row(1)).tap(R.id.rl_withdraw_btn)
        // The refusal comes as a toast only: no dialog opens and the balance stays at 5.0.
        assertEquals("条件不满足,需要累计登陆2天，当前累计登录1天", toasts().last())
        assertTrue(runner.dialogs.isEmpty())
        assertEquals(5.0, red())
    }
}
