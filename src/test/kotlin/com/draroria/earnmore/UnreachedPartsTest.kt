/*
 * Most tests launch the app afresh and follow a path off the usual home flow: a Sign_in push, a
 * Flutter page's gotoWithdraw call, the store's 我的 avatar row and a rebate launch's ecpm report.
 * The onShelveSwitch and rebateSwitch flags given to dataWith send the launch to StoreActivity or
 * SaveMoneyMainActivity instead of MainActivity.
 */
package com.draroria.earnmore

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.blankj.utilcode.util.ActivityUtils
import com.brararel.kwnet.Api
import com.draroria.earnmore.dialog.Sign7V2Dialog
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.launch.LaunchActivity
import com.draroria.earnmore.launch.launchParams
import com.draroria.earnmore.tab.HomeFragment
import com.draroria.earnmore.tab.WithdrawFragment
import com.draroria.savemoney.SaveMoneyMainActivity
import com.draroria.store.StoreActivity
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Jobs that start from a push, a Flutter page, the store's 我的 and a rebate launch, each from the program's start. */
@RunWith(RobolectricTestRunner::class)
class UnreachedPartsTest {

    private lateinit var runner: AppRunner

    @After
    fun stop() {
        // runner is lateinit and theRequestHeadersNeedNoActivityOnTop never sets it, so stopping
        // without this check would throw.
        if (::runner.isInitialized) runner.stop()
    }

    private fun push(skipUrl: String) =
        Intent(RuntimeEnvironment.getApplication(), LaunchActivity::class.java).putExtra("skipUrl", skipUrl)

    /**
     * The fragment of type F on the current activity; single throws unless exactly one is
     * attached.
     */
    private inline fun <reified F> tab() =
        (runner.current() as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<F>().single()

    @Test
    fun aSignInPushShowsTheSignDialogOnTheHome() {
        runner = AppRunner().launchAgreed(push("Sign_in"))
        // This is checked as soon as launchAgreed returns, with no await, so the push's sign
        // dialog must already be showing.
        assertTrue(runner.dialogs.any { it is Sign7V2Dialog })
        assertTrue(tab<HomeFragment>().isVisible)
    }

    @Test
    fun aFlutterPageGoingToWithdrawShowsTheWithdrawTab() {
        runner = AppRunner().launchAgreed(push("Reward_pool"))
        val page = runner.current() as FlutterMainActivity
        // what the page's Dart program sends
        MethodChannel(page.flutterEngine!!.dartExecutor.dartMessenger, "f_earn_more_method_channel")
            .invokeMethod("gotoWithdraw", null)
        // settle lets the channel call's handling and the activity switch run before the checks.
        runner.settle()
        assertTrue(runner.current() is MainActivity)
        assertTrue(tab<WithdrawFragment>().isVisible)
    }

    @Test
    fun theStoresHeadRowLogsInThroughWeChat() {
        runner = AppRunner(AppRunner.dataWith("onShelveSwitch" to true)).launchAgreed()
        assertTrue(runner.current() is StoreActivity)
        runner.tap(R.id.rl_item_2)
        val list = runner.find<RecyclerView>(R.id.rcv_mine)
        // The width is fixed and the height is left unspecified, so the list measures to its
        // content; layout then creates the holder read for row 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        val head = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("头像", head.findViewById<TextView>(R.id.tv_title).text.toString())
        runner.tap(head).tap(R.id.btn_ok)
        assertTrue(Api.SP.login)
        assertEquals("https://images.example/app/earn_more/head.png", Api.SP.headImg)
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_head).isShown)
    }

    @Test
    fun aRebateLaunchOnANewDeviceReportsTheLaunchAdEcpm() {
        runner = AppRunner(AppRunner.dataWith("rebateSwitch" to true)).launchAgreed()
        assertTrue(runner.current() is SaveMoneyMainActivity)
        // This checks only that the report's path reached the backend, not what it carried.
        assertTrue("/user/user/V2/setUserEcpm" in BackendServer.received())
    }

    /**
     * Nothing is launched here, so no activity is on top, yet launchParams must still build its
     * map and give appStore as default.
     */
    @Test
    fun theRequestHeadersNeedNoActivityOnTop() {
        // as between LaunchActivity's finish and the rebate home's start, when the report above is sent
        assertEquals(null, ActivityUtils.getTopActivity())
        assertEquals("default", launchParams()["appStore"])
    }
}
