package com.draroria.earnmore

import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.draroria.earnmore.dialog.EMWithdrawNowDialog
import com.draroria.earnmore.dialog.LoginDialog
import com.draroria.earnmore.dialog.WithdrawSuccessDialog
import com.draroria.earnmore.launch.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * WeChat login (LoginDialog, LoginCheckDialog, WXEntryActivity, /user/user/login) as a first launch
 * reaches it: the new-user red bag claimed, the global "withdraw now" popup asks for the login.
 */
@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest {

    private val runner = AppRunner()

    @After
    fun stop() = runner.stop()

    private fun serverBound() = ApiNet.go<Map<String, Any>>("/user/user/isNewDevice").data!!["isBind"]

    @Test
    fun decliningTheAgreementLeavesTheUserLoggedOutAndAgreeingLogsInAndWithdraws() {
        // The bag is taken with its ad, which pays its 5 yuan.
        runner.launchAgreed().tap(R.id.iv_btn_bg)
        // The withdraw-now popup offers 0.3 yuan.
        assertEquals("0.3元", runner.find<android.widget.TextView>(R.id.tv_money).text.toString())
        runner.tap(R.id.rl_btn)
        assertTrue(runner.dialogs.last() is LoginDialog)

        // 登录 without the agreement ticked asks for it; 不同意 leaves the user logged out
        runner.tap(R.id.rl_login_btn).tap(R.id.cd_check_no)
        assertFalse(Api.SP.login)
        // Declining keeps the server unbound as well as the app logged out.
        assertEquals(false, serverBound())
        assertTrue(runner.dialogs.single() is LoginDialog)
        // WeChat was never asked.
        assertFalse("activity: WXEntryActivity" in runner.shown)

        // 同意: WeChat answers through WXEntryActivity, the server binds the account, the withdraw goes on
        runner.tap(R.id.rl_login_btn).tap(R.id.cd_check_yes)
        assertTrue("activity: WXEntryActivity" in runner.shown)
        assertTrue(Api.SP.login && Api.SP.isBind)
        assertEquals("微信用户", Api.SP.nickname)
        assertEquals(true, serverBound())
        assertTrue(runner.dialogs.none { it is EMWithdrawNowDialog })
        assertTrue(runner.dialogs.any { it is WithdrawSuccessDialog })
        // The 5 yuan from the bag, less the 0.3 withdrawn, leaves 4.7.
        assertEquals(4.7, ApiNet.go<Map<String, Double>>("/user/user/getAccountBalance").data!!["redPacketBalance"])
    }
}
