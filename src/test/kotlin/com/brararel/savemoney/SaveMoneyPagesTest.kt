package com.brararel.savemoney

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.savemoney.adapter.SMPayChannelAdapter
import com.brararel.savemoney.adapter.SimpleWithdrawAdapter
import com.brararel.savemoney.customUI.VerificationCodeInput
import com.brararel.savemoney.mine.SMMineFragment
import com.brararel.savemoney.mobileCharge.SMMobileChargeFragment
import com.draroria.earnmore.dialog.LoginDialog
import com.draroria.earnmore.dialog.WithdrawApplySuccessDialog
import com.draroria.earnmore.dialog.WithdrawSuccessDialog
import com.draroria.earnmore.flutter.FlutterTransparentActivity
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.otherViews.EMTabItemView
import com.draroria.earnmore.toasts
import com.draroria.savemoney.SaveMoneyMainActivity
import com.draroria.savemoney.SaveMoneyMobileLoginActivity
import com.draroria.savemoney.SaveMoneyMobileVerifyActivity
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.draroria.earnmore.R as AppR

/**
 * The phone recharge and "mine" pages as the program joins them: the app launched with the rebate
 * switch on, its SaveMoneyMainActivity (SMHomeHandler as their callback) driven as its user would,
 * against the backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
class SaveMoneyPagesTest {

    private lateinit var runner: AppRunner
    private lateinit var home: SaveMoneyMainActivity

    @Before
    fun launch() {
        runner = AppRunner(AppRunner.dataWith("rebateSwitch" to true)).launchAgreed()
        home = runner.current() as SaveMoneyMainActivity
    }

    @After
    fun stop() = runner.stop()

    /**
     * Looked up on every read; single() fails the test if the home holds no fragment of this type,
     * or more than one.
     */
    private val charge get() = home.fragmentList.filterIsInstance<SMMobileChargeFragment>().single()
    private val mine get() = home.fragmentList.filterIsInstance<SMMineFragment>().single()

    private fun tab(name: String) {
        val tabs = home.findViewById<TabLayout>(AppR.id.tab_layout_save_money)
        // The tab is matched by the text of its custom view. single() fails if no tab has the
        // name, or if two tabs share it.
        tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { (it.customView as EMTabItemView).text == name }.view)
    }

    private fun tap(view: View) {
        // Every tap is followed by settle(), so the assertions after it see what the click set
        // off.
        view.performClick()
        runner.settle()
    }

    private fun <T : View> Activity.at(id: Int): T = findViewById(id)
    /**
     * The fragment's view must already exist; view!! throws before the fragment has created it.
     */
    private fun <T : View> Fragment.at(id: Int): T = view!!.findViewById(id)
    private fun Fragment.text(id: Int) = at<TextView>(id).text.toString()
    private fun View.list() = findViewById<RecyclerView>(R.id.rcvCountItem)
    /**
     * A list with no adapter counts as empty.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0
    private fun RecyclerView.click(position: Int) {
        // RecyclerView creates view holders only for rows that are laid out. It is given an exact
        // 1080 px width and an unspecified height, so every row is laid out; otherwise
        // findViewHolderForAdapterPosition returns null for an unplaced row.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        layout(0, 0, measuredWidth, measuredHeight)
        tap(findViewHolderForAdapterPosition(position)!!.itemView)
    }
    /**
     * Fails unless exactly one dialog of type D is open.
     */
    private inline fun <reified D> dialog() = runner.dialogs.filterIsInstance<D>().single()

    /** The user leaves the page on top with the back key, and the rebate home comes to the front again. */
    private fun back() {
        // onBackPressed alone does not move the lifecycle here. The top page is paused and stopped
        // by hand, and the home is paused and then resumed so that its onResume runs again.
        val top = runner.activities.last()
        top.get().onBackPressed()
        top.pause().stop()
        runner.activities.single { it.get() === home }.pause().resume()
        runner.settle()
    }

    @Test
    fun rechargeShowsBillsCouponsChannelsPicksTheBestCouponAndAnUnpaidOrderFails() {
        // a new device lands on the recharge page; its user signs in with the phone by SMS code
        assertTrue(charge.isVisible)
        tap(charge.at(R.id.tv_login_mobile))
        val login = runner.current() as SaveMoneyMobileLoginActivity
        val phone = "13912345678"
        login.at<View>(AppR.id.iv_check).performClick()
        login.at<EditText>(AppR.id.et_mobile).setText(phone)
        tap(login.at(AppR.id.cd_mobile_login_btn))
        val code = (runner.current() as SaveMoneyMobileVerifyActivity).at<VerificationCodeInput>(AppR.id.vciView)
        // The code the backend replacement sent to this phone is typed one digit into each child
        // EditText; !! fails the test if no code was sent.
        BackendServer.lastSmsCode(phone)!!.forEachIndexed { i, c -> (code.getChildAt(i) as EditText).setText("$c") }
        runner.settle()
        assertTrue(runner.current() === home)
        assertTrue(Api.SP.isPhoneBind)

        // Three coupons before any order; the unpaid order below takes one, leaving "优惠券*2".
        assertEquals("优惠券*3", charge.text(R.id.tv_coupon_count))
        // charge type 1 lists the bills of recharge type 2; its one bill is below the only coupon's condition
        assertEquals(1, charge.at<RecyclerView>(R.id.rcv_item).count())
        assertEquals("不可用", charge.text(R.id.tv_coupon_1_value))
        assertEquals(View.VISIBLE, charge.at<View>(R.id.cvPayType).visibility)
        // channel type 1 comes preselected
        val channels = charge.at<RecyclerView>(R.id.rcvPayChannel).adapter as SMPayChannelAdapter
        assertEquals(listOf(true, false), channels.data.map { it.isSelected })

        tap(charge.at(R.id.cd_charge_type_2))
        assertEquals(2, charge.at<RecyclerView>(R.id.rcv_item).count())
        assertEquals("-3元 >", charge.text(R.id.tv_coupon_1_value))
        charge.at<RecyclerView>(R.id.rcv_item).click(1)
        assertEquals("-10元 >", charge.text(R.id.tv_coupon_1_value))
        // A 50 bill less the 10 coupon: ¥40 to pay, ¥50 shown beside it.
        assertEquals("¥40 ¥50", charge.text(R.id.tv_price_buy))

        // paying creates the order and opens the pay page; the user comes back without paying
        tap(charge.at(R.id.iv_pay_btn))
        val payPage = runner.current() as FlutterTransparentActivity
        // The order id travels to the pay page as a query parameter of its "route" extra.
        val orderId = Uri.parse(payPage.intent.getStringExtra("route")).getQueryParameter("orderId")!!
        back()
        assertTrue(toasts().contains("支付失败，如果已经支付，请稍后查询订单"))
        // the server has the order, unpaid, and the order took its coupon
        val check = ApiNet.go<Boolean>("/cps/order/checkOrderPayByUser", mapOf("orderId" to orderId))
        // Code 0 means the check itself succeeded; false means the order is unpaid.
        assertEquals(0 to false, check.code to check.data)
        assertEquals("优惠券*2", charge.text(R.id.tv_coupon_count))
    }

    @Test
    fun mineShowsTheThreeListsAndWithdrawsTheChosenItemUnlessItsReasonStopsIt() {
        // the device has its new-user red packet (1 yuan at the data file's portion)
        ApiNet.go<Any>("/reward/home/newUserToReceive")
        tab("我的")
        val red = mine.at<View>(R.id.wivRed)
        val change = mine.at<View>(R.id.chargeItemView)
        // Row counts in order: red 3, diamond 2, change 2.
        assertEquals(listOf(3, 2, 2), listOf(red, mine.at(R.id.wivDiamond), change).map { it.list().count() })
        assertEquals("1元", red.findViewById<TextView>(R.id.tvCount).text.toString())
        assertEquals("0元", change.findViewById<TextView>(R.id.tvChangeCount).text.toString())

        // a change item: withdrawing asks for the WeChat login first, then the server's reason stops it
        change.list().click(1)
        tap(mine.at(R.id.rlWithdraw))
        dialog<LoginDialog>().findViewById<View>(AppR.id.cd_check_no).performClick()
        tap(dialog<LoginDialog>().findViewById(AppR.id.rl_login_btn))
        // The WeChat login set the login flag and closed every dialog.
        assertTrue(Api.SP.login && runner.dialogs.isEmpty())
        assertEquals("零钱不足，当前零钱0元", toasts().last())

        // choosing a red item unselects the change item; it is withdrawn
        red.list().click(0)
        assertTrue((change.list().adapter as SimpleWithdrawAdapter).dataList.none { it.isSelected })
        tap(mine.at(R.id.rlWithdraw))
        assertTrue("提现成功" in toasts())
        tap(dialog<WithdrawApplySuccessDialog>().findViewById(AppR.id.cd_btn))
        tap(dialog<WithdrawSuccessDialog>().findViewById(AppR.id.cd_btn))
        // the page reloads after the withdraw: 1 - 0.3 left
        assertEquals("0.7元", red.findViewById<TextView>(R.id.tvCount).text.toString())
    }

    @Test
    fun aFailedRequestLeavesBothPagesUsableAndTheRechargePageSaysWhy() {
        // The port is read before the stop, so the backend restarts on the address that
        // Api.SP.customHost already names.
        val port = Uri.parse(Api.SP.customHost).port
        BackendServer.stop()
        // The refresh runs against the stopped backend, so its requests fail.
        charge.at<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        runner.settle()
        tab("我的")
        assertTrue("网络请求错误" in toasts())
        // After the failure the recharge page shows zero prices and no bills, and the mine page's
        // red list is empty.
        assertEquals("¥0 ¥0", charge.text(R.id.tv_price_buy))
        assertEquals(0, charge.at<RecyclerView>(R.id.rcv_item).count())
        assertEquals(0, mine.at<View>(R.id.wivRed).list().count())

        BackendServer.start(port)
        tab("送话费")
        charge.at<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        runner.settle()
        assertEquals("¥97 ¥97", charge.text(R.id.tv_price_buy))
        assertEquals(1, charge.at<RecyclerView>(R.id.rcv_item).count())
        tab("我的")
        assertEquals(3, mine.at<View>(R.id.wivRed).list().count())
    }
}
