/*
 * Starts the app with rebateSwitch on and keeps the resulting SaveMoneyMainActivity as the rebate
 * home. Each test opens a Flutter page and plays its Dart side by invoking methods on
 * "f_earn_more_method_channel" through that page's engine. Answers collect in a list that keeps
 * growing after the call returns, so a test can tap the dialog a handler shows and then read the
 * result. BackendServer is used directly to read the SMS code, mark an order paid or stop the
 * server, and ApiNet reads balances to check what a handler changed on the server.
 */
package com.draroria.earnmore.flutter

import android.net.Uri
import android.view.View
import android.widget.EditText
import backend.BackendServer
import com.anythink.core.api.ATSDK
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.savemoney.customUI.VerificationCodeInput
import com.brararel.savemoney.mobileCharge.SMMobileChargeFragment
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.otherViews.EMTabItemView
import com.draroria.earnmore.toasts
import com.draroria.savemoney.SaveMoneyMainActivity
import com.draroria.savemoney.SaveMoneyMobileVerifyActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.brararel.savemoney.R as SmR
import com.draroria.earnmore.R as AppR

/**
 * The Flutter handlers as the app joins them: the rebate home opens its Flutter pages, and each call
 * comes from the Dart end of the page's engine, as its Dart program would send it.
 */
@RunWith(RobolectricTestRunner::class)
class FlutterHandlersTest {

    /**
     * Set in launch before each test; home is kept so later checks can compare the current
     * activity with it by identity.
     */
    private lateinit var runner: AppRunner
    private lateinit var home: SaveMoneyMainActivity

    @Before
    fun launch() {
        runner = AppRunner(AppRunner.dataWith("rebateSwitch" to true)).launchAgreed()
        home = runner.current() as SaveMoneyMainActivity
    }

    @After
    fun stop() = runner.stop()

    /** Sends [method] from the Dart end of the page on top; its answers land in the list returned. */
    private fun dart(method: String, args: Map<String, Any?>? = null): List<Any?> {
        val answers = mutableListOf<Any?>()
        val page = runner.current() as FlutterActivity
        // The channel is taken from the engine of whatever FlutterActivity is on top, so the test
        // must open a Flutter page before calling dart.
        MethodChannel(page.flutterEngine!!.dartExecutor.dartMessenger, "f_earn_more_method_channel")
            .invokeMethod(method, args, object : MethodChannel.Result {
                // A success value, an error code and the string notImplemented all land in the
                // same list, so a list of one element means exactly one answer came back.
                override fun success(result: Any?) { answers += result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answers += errorCode }
                override fun notImplemented() { answers += "notImplemented" }
            })
        // The result object holds this list, so an answer that arrives after the settle, such as
        // one waiting on a dialog tap, still shows up in the list returned.
        runner.settle()
        return answers
    }

    /**
     * The answer must be a String holding a JSON object; anything else fails the cast or the
     * parse.
     */
    private fun json(answer: Any?): JsonObject = JsonParser.parseString(answer as String).asJsonObject

    private fun tab(name: String) {
        val tabs = home.findViewById<TabLayout>(AppR.id.tab_layout_save_money)
        // Tabs are matched by their custom view's text; single throws when none or several match.
        runner.tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { (it.customView as EMTabItemView).text == name }.view)
    }

    /** The settings page, as 我的 opens it. */
    private fun openSettings() {
        tab("我的")
        runner.tap(SmR.id.llSetting)
        assertTrue(runner.current() is FlutterMainActivity)
    }

    /** The user signs in with the phone by SMS code, from the recharge page. */
    private fun phoneLogin() {
        runner.tap(SmR.id.tv_login_mobile)
        val phone = "13912345678"
        runner.find<View>(AppR.id.iv_check).performClick()
        runner.find<EditText>(AppR.id.et_mobile).setText(phone)
        runner.tap(AppR.id.cd_mobile_login_btn)
        val code = (runner.current() as SaveMoneyMobileVerifyActivity).findViewById<VerificationCodeInput>(AppR.id.vciView)
        // Each digit of the code the backend recorded for this number is typed into its own child
        // EditText; the !! fails if no code was sent.
        BackendServer.lastSmsCode(phone)!!.forEachIndexed { i, c -> (code.getChildAt(i) as EditText).setText("$c") }
        runner.settle()
        // The login must return to the same home instance, not a new one, and leave the phone
        // bound.
        assertTrue(runner.current() === home && Api.SP.isPhoneBind)
    }

    /** The rebate home comes to the front again once the page on top closed (the runner destroys a finished page). */
    private fun backHome() {
        // Pausing and then resuming home's controller runs its onPause and onResume, and the
        // settle that follows lets what onResume posts show up.
        runner.activities.single { it.get() === home }.pause().resume()
        runner.settle()
    }

    /**
     * The withdraw info's change value is cast to Double, so a missing key or a non-Double value
     * fails here.
     */
    private fun change() = (ApiNet.go<Map<String, Any>>("/pay/withdraw/withdrawInfo").data!!["change"] as Double)

    @Test
    fun aStateQueryAnswersWhatTheServerGaveTheDevice() {
        openSettings()
        val user = json(dart("userInfo").single())
        assertEquals("用户${Api.SP.userId}", user["nickname"].asString)
        val header = json(dart("getHeader").single())
        assertEquals(Api.SP.deviceId, header["deviceId"].asString)
        // This is checked first so that the equality below cannot pass with two empty tokens.
        assertTrue(Api.SP.token.isNotEmpty())
        assertEquals(Api.SP.token, header["zt"].asString)
    }

    @Test
    fun requestGoesToTheServerAsTheDeviceAndAFailureComesBackAsAnEntity() {
        openSettings()
        val received = json(dart("request", mapOf("url" to "/reward/home/newUserToReceive", "method" to "post")).single())
        assertEquals(0, received["code"].asInt)
        // no ad: the data file's portion of the 5 yuan
        val user = json(dart("request", mapOf("url" to "/user/user/getIndexUser")).single())
        assertEquals(1.0, user["data"].asJsonObject["redPacketBalance"].asDouble, 0.0)
        val again = json(dart("request", mapOf("url" to "/reward/home/newUserToReceive")).single())
        // A second claim of the same bag comes back from the server as code 1 with its message,
        // passed through unchanged.
        assertEquals(1 to "新人红包已领取", again["code"].asInt to again["msg"].asString)

        // With the backend stopped, the handler still answers success, and its JSON body carries
        // code -1 instead of a channel error.
        BackendServer.stop()
        val failed = json(dart("request", mapOf("url" to "/user/user/getIndexUser")).single())
        assertEquals(-1 to "网络请求错误", failed["code"].asInt to failed["msg"].asString)
    }

    @Test
    fun showSceneAdAnswersTheAdsEcpmAndIdOrAFailure() {
        openSettings()
        @Suppress("UNCHECKED_CAST")
        val played = dart("showSceneAD", mapOf("scene" to "sc-pool")).single() as Map<String, String>
        assertEquals("1", played["result"])
        assertTrue(played["id"]!!.isNotEmpty() && played["ecpm"]!!.toDouble() > 0)

        ATSDK.failNextShow = true
        // A failed show answers a map holding only result "0", with no id or ecpm.
        assertEquals(listOf(mapOf("result" to "0")), dart("showSceneAD", mapOf("scene" to "sc-pool")))
    }

    @Test
    fun handlerCashbackPaysTheOrderOnceWithAnAd() {
        phoneLogin()
        tab("我的")
        runner.tap(SmR.id.llMyOrder)
        val order = mapOf("id" to "order-1", "money" to "2")
        val first = dart("handlerCashback", order)
        runner.tap(SmR.id.iv_btn)
        // The answer only arrives after the dialog's iv_btn is tapped, which is why it is checked
        // after the tap.
        assertEquals(listOf(true), first)
        assertEquals("领取成功", toasts().last())
        // Cashback for money "2" raises the change balance by 2, from 0.0 to 2.0.
        assertEquals(2.0, change(), 0.0)

        val again = dart("handlerCashback", order)
        runner.tap(SmR.id.iv_btn)
        // Claiming the same order id again answers false and leaves the change balance at 2.0.
        assertEquals(listOf(false), again)
        assertEquals("该订单已领取", toasts().last())
        assertEquals(2.0, change(), 0.0)
    }

    @Test
    fun handlerCashbackWithAFailedAdOrNoChoicePaysNothing() {
        phoneLogin()
        tab("我的")
        runner.tap(SmR.id.llMyOrder)
        val order = mapOf("id" to "order-1", "money" to "2")
        ATSDK.failNextShow = true
        val failed = dart("handlerCashback", order)
        runner.tap(SmR.id.iv_btn)
        assertEquals(listOf(false), failed)
        assertEquals("未观看完整广告，无法获取奖励，请稍后重试", toasts().last())

        val closed = dart("handlerCashback", order)
        runner.tap(SmR.id.iv_close)
        assertEquals(listOf(false), closed)
        // Neither the failed ad nor closing the dialog paid anything, so the change balance is
        // still 0.0.
        assertEquals(0.0, change(), 0.0)
    }

    @Test
    fun mobileUnbindUnbindsThePhoneOnceAndSaysWhenItCannot() {
        phoneLogin()
        openSettings()
        val unbound = dart("mobileUnbind")
        // button1 is the positive button of the confirmation dialog; the handler answers only
        // after it is tapped.
        runner.tap(android.R.id.button1)
        assertEquals(listOf(true), unbound)
        assertTrue(!Api.SP.isPhoneBind)

        openSettings()
        val again = dart("mobileUnbind")
        runner.tap(android.R.id.button1)
        assertEquals(listOf(false), again)
        assertEquals("解除绑定失败，请稍后再试", toasts().last())
    }

    @Test
    fun payFinishedOnThePayPageClosesItAndThePaidOrderSucceeds() {
        phoneLogin()
        runner.tap(SmR.id.iv_pay_btn)
        val payPage = runner.current() as FlutterTransparentActivity
        // The pay page's orderId is read from the query string of its route extra, so the test can
        // mark that same order paid on the backend.
        val orderId = Uri.parse(payPage.intent.getStringExtra("route")).getQueryParameter("orderId")!!
        assertTrue(BackendServer.markOrderPaid(orderId))
        assertEquals(listOf(true), dart("payFinished"))
        assertTrue(payPage.isFinishing)
        backHome()
        // The success toast only appears once home comes back to the front after the pay page
        // closed.
        assertEquals("支付成功", toasts().last())
        assertEquals(true, ApiNet.go<Boolean>("/cps/order/checkOrderPayByUser", mapOf("orderId" to orderId)).data)
    }
}
