package com.draroria.earnmore

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import androidx.recyclerview.widget.RecyclerView
import com.anythink.core.api.ATSDK
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.draroria.earnmore.activity.SignActivity
import com.draroria.earnmore.dialog.LoginCheckDialog
import com.draroria.earnmore.dialog.LoginDialog
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.WithdrawUserM
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.otherViews.TaskSign
import com.draroria.earnmore.tab.TaskFragmentNew
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The 7-day sign-in from the home's sign entry and from SignActivity (the Flutter startSign). */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private lateinit var runner: AppRunner
    private lateinit var main: MainActivity
    private lateinit var before: HomeInfoEntity

    /**
     * stop() reads runner with no initialization check, so every test calls home() first.
     */
    @After
    fun stop() = runner.stop()

    /**
     * The home of a returning device with no new-user money, its launch dialogs closed, and its balances then
     * (the first launch of a process ends with the forced third circle, whose close pays the round).
     */
    private fun home(edit: JsonObject.() -> Unit = {}) {
        // The caller's edit runs last, after version is removed and the new-user red is set to 0,
        // so it can override both.
        runner = AppRunner(AppRunner.data { remove("version"); getAsJsonObject("newUser").addProperty("red", 0); edit() })
        returningDevice()
        main = runner.home()
        // Taken after the launch dialogs close, so the round paid on closing the third circle is
        // already in the baseline and not counted as a sign-in payment.
        before = indexUser()
    }

    /**
     * This is the total withdrawn so far; the double !! fails the test if the response lacks data
     * or an amount.
     */
    private fun withdrawn() = ApiNet.go<WithdrawUserM>("/pay/data/withdrawalSucceedUser").data!!.amount!!

    /** Day 1 of the data file pays 1 yuan in cash. */
    private fun cashDay1(edit: JsonObject.() -> Unit = {}) = home {
        // Replaces the first sign day with a single reward of amount 1 and rewardType 3; edit runs
        // after this, so it can change other parts.
        getAsJsonArray("sign").set(0, JsonArray().apply { add(JsonObject().apply { addProperty("amount", 1); addProperty("rewardType", 3) }) })
        edit()
    }

    @Test
    fun aCashDayWithdrawsThroughTheWeChatLogin() {
        cashDay1()
        runner.tap(R.id.ll_sign7)
        runner.tap(runner.awaitSign().findViewById<View>(R.id.rlDoubleGet))
        val login = runner.await<LoginDialog>()
        // Clicked directly to tick the agreement, so the login button goes on without a
        // LoginCheckDialog.
        login.findViewById<View>(R.id.cd_check_no).performClick()
        runner.tap(login.findViewById<View>(R.id.rl_login_btn))
        runner.eventually {
            assertTrue(Api.SP.login)
            assertEquals(1.0, withdrawn(), 0.0)
            assertTrue(indexUser().signState!!)
        }
    }

    @Test
    fun aCashDayWithTheLoginRefusedSignsButWithdrawsNothing() {
        cashDay1()
        runner.tap(R.id.ll_sign7)
        runner.tap(runner.awaitSign().findViewById<View>(R.id.rlDoubleGet))
        // 登录 without ticking the agreement, then 不同意
        val login = runner.await<LoginDialog>()
        runner.tap(login.findViewById<View>(R.id.rl_login_btn))
        runner.tap(runner.await<LoginCheckDialog>().findViewById<View>(R.id.cd_check_no))
        // and leaves the login with the back key
        login.onBackPressed()
        runner.eventually { assertTrue(toasts().contains("您取消登录，无法领取1元现金奖励，请登录后重试")) }
        // The day counts as signed even though the cash was refused and nothing was withdrawn.
        assertTrue(indexUser().signState!!)
        assertFalse(Api.SP.login)
        assertEquals(0.0, withdrawn(), 0.0)
    }

    /**
     * Taps [button] of the home's sign offer for day 1 (0.3 yuan and 50 diamonds), then awaits its [red] and [diamond]
     * (its ad paying twice is SignInLaunchTest's: the same offer at the launch).
     */
    private fun signsHomeDay1For(button: Int, red: Double, diamond: Double) {
        runner.tap(R.id.ll_sign7)
        runner.tap(runner.awaitSign().findViewById<View>(button))
        awaitSignedFor(red, diamond)
    }

    /** Awaits today signed, with [red] and [diamond] paid since [before]. */
    private fun awaitSignedFor(red: Double, diamond: Double) = runner.eventually {
        val user = indexUser()
        // Red amounts are summed doubles, so they get a small tolerance; diamonds must match
        // exactly.
        assertEquals(before.redPacketBalance!! + red, user.redPacketBalance!!, 1e-9)
        assertEquals(before.diamondBalance!! + diamond, user.diamondBalance!!, 0.0)
        assertTrue(user.signState!!)
    }

    @Test
    fun onlyTakePaysTheDayOnce() {
        home()
        signsHomeDay1For(R.id.tvOnlyGet, 0.3, 50.0)
    }

    @Test
    fun aFailedAdStillSignsTheDayOnce() {
        home()
        // Only the next ad show fails, and the day still pays its single 0.3 yuan and 50 diamonds,
        // the same as tvOnlyGet.
        ATSDK.failNextShow = true
        signsHomeDay1For(R.id.rlDoubleGet, 0.3, 50.0)
    }

    @Test
    fun signActivityFromFlutterSignsWithAnAdAndNotWithoutOne() {
        home()
        // a Flutter page, opened as the home opens it, asks for the sign-in page
        runner.tap(R.id.rl_big_reward)
        val flutter = runner.current() as FlutterMainActivity
        flutter.flutterEngine!!.dartExecutor.dartMessenger.send("f_earn_more_method_channel", MethodCall("startSign", null)) {}
        runner.eventually { assertEquals(7, runner.find<RecyclerView>(R.id.rv_sign7).adapter!!.itemCount) }
        assertTrue(runner.current() is SignActivity)

        ATSDK.failNextShow = true
        runner.tap(R.id.iv_get_diamond)
        // Checked at once: with the ad failed, this page does not sign the day.
        assertFalse(indexUser().signState!!)

        runner.tap(R.id.iv_get_diamond)
        // The ad-backed sign pays day 1 doubled: 0.3 × 2 = 0.6 yuan and 50 × 2 = 100 diamonds.
        awaitSignedFor(0.6, 100.0)
    }

    @Test
    fun aCashDayLeftPendingIsWithdrawnFromTheTasksTabWhenAlreadyLoggedIn() {
        // no withdraw offer when leaving the withdraw tab
        cashDay1 { getAsJsonObject("switches").addProperty("withdrawPopupSwitch", false) }
        runner.tap(R.id.ll_sign7)
        runner.tap(runner.awaitSign().findViewById<View>(R.id.rlDoubleGet))
        val refused = runner.await<LoginDialog>()
        runner.tap(refused.findViewById<View>(R.id.rl_login_btn))
        runner.tap(runner.await<LoginCheckDialog>().findViewById<View>(R.id.cd_check_no))
        refused.onBackPressed()
        runner.eventually { assertTrue(indexUser().signState!!) }
        // logged in from the withdraw tab's records, the cash of day 1 still waiting
        runner.tap(R.id.my_tab_3).tap(R.id.iv_records)
        val login = runner.await<LoginDialog>()
        login.findViewById<View>(R.id.cd_check_no).performClick()
        runner.tap(login.findViewById<View>(R.id.rl_login_btn))
        runner.eventually { assertTrue(Api.SP.login && Api.SP.isBind) }
        // Logging in alone withdraws nothing; the cash waits for the sign card.
        assertEquals(0.0, withdrawn(), 0.0)
        // the tasks tab's sign card collects it
        runner.tap(R.id.my_tab_2).closeDialogs()
        val tasks = (runner.current() as MainActivity).supportFragmentManager.fragments.first { it is TaskFragmentNew }
        val card = (tasks.requireView() as ViewGroup).descendants.single { it is TaskSign }
        runner.tap(card.findViewById<View>(R.id.rlTaskButton))
        runner.eventually { assertEquals(1.0, withdrawn(), 0.0) }
    }
}
