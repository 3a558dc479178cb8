package com.brararel.savemoney

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.blankj.utilcode.util.Utils
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.adapter.SMPayChannelAdapter
import com.brararel.savemoney.adapter.SimpleWithdrawAdapter
import com.brararel.savemoney.entity.SMWithdrawInfoEntity
import com.brararel.savemoney.mine.SMMineFragment
import com.brararel.savemoney.mine.SMMineFragmentCallback
import com.brararel.savemoney.mobileCharge.SMMobileChargeCallback
import com.brararel.savemoney.mobileCharge.SMMobileChargeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The phone recharge and "mine" pages of the rebate screen, hosted as SaveMoneyMainActivity hosts them,
 * against the backend replacement (stubs/backend) that Api.SP.customHost points at.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SaveMoneyPagesTest {

    private lateinit var activity: FragmentActivity
    private var port = 0

    @Before
    fun start() {
        port = BackendServer.start(0)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Utils.init(activity.application)
        Api.SP.customHost = "http://127.0.0.1:$port"
        Api.App.host = Api.SP.customHost
        activity.setContentView(FrameLayout(activity).apply { id = CONTAINER })
    }

    @After
    fun stop() = BackendServer.stop()

    /** Signs a device in as launch does (its headers on every request), the token from isNewDevice. */
    private fun device(id: String) {
        ApiNet.instance.headersCallback = { mapOf("deviceId" to id) }
        val token = ApiNet.go<Map<String, Any?>>("/user/user/isNewDevice").data!!["token"] as String
        ApiNet.instance.headersCallback = { mapOf("deviceId" to id, "zt" to token) }
    }

    private fun <F : Fragment> show(fragment: F): F {
        activity.supportFragmentManager.beginTransaction().add(CONTAINER, fragment).commitNow()
        return fragment
    }

    /** Runs the main looper (and the IO work it waits for) until [done]. */
    private fun waitUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun Fragment.text(id: Int) = view!!.findViewById<TextView>(id).text.toString()
    private fun Fragment.list(id: Int) = view!!.findViewById<RecyclerView>(id)
    private fun View.list() = findViewById<RecyclerView>(R.id.rcvCountItem)
    private fun RecyclerView.count() = adapter?.itemCount ?: 0
    private fun RecyclerView.click(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        layout(0, 0, measuredWidth, measuredHeight)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The texts of the toasts shown so far (ToastUtils draws its own view). */
    private fun toasts(): List<String> = shadowOf(activity.application).shownToasts.flatMap { toast ->
        fun texts(v: View?): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        texts(toast.view)
    }

    private class ChargeHost : SMMobileChargeCallback {
        var checked: BaseEntity<Boolean>? = null
        var payFailed = false
        override fun startChargeRecord() {}
        override fun startCouponPage() {}
        override fun startCouponSelect(type: Int?, price: Double?) {}
        override fun startCouponBuy() {}
        override fun startChargeBannerUrl(url: String) {}
        override suspend fun loginAction() = Api.SP.isPhoneBind

        // No billing here: the pay page returns unpaid, and the host asks the server about the order.
        override suspend fun payStart(orderId: String?, cert: String?, payReferer: String?): Boolean {
            val check = withContext(Dispatchers.IO) {
                ApiNet.go<Boolean>("/cps/order/checkOrderPayByUser", mapOf("orderId" to orderId!!))
            }
            checked = check
            return check.data == true
        }

        override suspend fun payFailAction() {
            payFailed = true
        }
    }

    @Test
    fun rechargeShowsBillsCouponsChannelsPicksTheBestCouponAndAnUnpaidOrderFails() {
        device("sm-recharge")
        val phone = "13912345678"
        ApiNet.go<Any>("/user/user/sendCode", mapOf("phone" to phone, "smsType" to 1))
        val bind = mapOf("authCode" to BackendServer.lastSmsCode(phone)!!, "loginType" to 1, "phone" to phone)
        assertEquals(0, ApiNet.go<Any>("/user/user/phoneBind", bind).code)
        Api.SP.phone = phone
        Api.SP.isPhoneBind = true

        val host = ChargeHost()
        val page = show(SMMobileChargeFragment().apply { callback = host })
        waitUntil { page.text(R.id.tv_coupon_count) == "优惠券*3" && page.list(R.id.rcvPayChannel).count() == 2 }
        // charge type 1 lists the bills of recharge type 2; its one bill is below the only coupon's condition
        assertEquals(1, page.list(R.id.rcv_item).count())
        assertEquals("不可用", page.text(R.id.tv_coupon_1_value))
        assertEquals(View.VISIBLE, page.view!!.findViewById<View>(R.id.cvPayType).visibility)
        // channel type 1 comes preselected
        assertEquals(listOf(true, false), (page.list(R.id.rcvPayChannel).adapter as SMPayChannelAdapter).data.map { it.isSelected })

        page.view!!.findViewById<View>(R.id.cd_charge_type_2).performClick()
        assertEquals(2, page.list(R.id.rcv_item).count())
        assertEquals("-3元 >", page.text(R.id.tv_coupon_1_value))
        page.list(R.id.rcv_item).click(1)
        assertEquals("-10元 >", page.text(R.id.tv_coupon_1_value))
        assertEquals("¥40 ¥50", page.text(R.id.tv_price_buy))

        page.view!!.findViewById<View>(R.id.iv_pay_btn).performClick()
        waitUntil { host.payFailed }
        // the server has the order, unpaid
        assertEquals(0, host.checked!!.code)
        assertEquals(false, host.checked!!.data)
        assertTrue(toasts().contains("支付失败，如果已经支付，请稍后查询订单"))
        // the order took its coupon
        waitUntil { page.text(R.id.tv_coupon_count) == "优惠券*2" }
    }

    private class MineHost : SMMineFragmentCallback {
        val handed = mutableListOf<Pair<SMWithdrawInfoEntity.Item?, Boolean>>()
        override fun gotoCharge() {}
        override fun withdrawRecord() {}
        override fun withdrawRule() {}
        override fun gotoMyOrder() {}
        override fun setting() {}
        override fun gotoCustomerService() {}
        override fun WXLogin(complete: ((Boolean) -> Unit)?) {}
        override fun phoneLogin(complete: ((Boolean) -> Unit)?) {}
        override fun loginRefresh() {}
        override fun getAppNameEnAndDoSomeThing(isSpecifiedNameEn: ((Boolean) -> Unit)?) {}

        // The host's withdraw: an item with a disableReason stops there, any other is withdrawn.
        override fun gotoWithdraw(selectedItem: SMWithdrawInfoEntity.Item?, isChargeWithdraw: Boolean, complete: (() -> Unit)?) {
            handed += selectedItem to isChargeWithdraw
            if (selectedItem?.disableReason != null) return
            val path = if (isChargeWithdraw) "/pay/withdraw/changeWithdraw" else "/pay/withdraw/withdraw"
            Thread { ApiNet.go<Any>(path, mapOf("configId" to selectedItem!!.id!!)) }.apply { start() }.join()
            complete?.invoke()
        }
    }

    @Test
    fun mineShowsTheThreeListsAndWithdrawsTheChosenItemUnlessItsReasonStopsIt() {
        device("sm-mine")
        ApiNet.go<Any>("/reward/home/newUserToReceive")
        ApiNet.go<Any>("/user/user/login", mapOf("code" to "wx-code"))

        val host = MineHost()
        val page = show(SMMineFragment().apply { setFragmentListener(host) })
        page.initData()
        val red = page.view!!.findViewById<View>(R.id.wivRed)
        val diamond = page.view!!.findViewById<View>(R.id.wivDiamond)
        val change = page.view!!.findViewById<View>(R.id.chargeItemView)
        waitUntil { red.list().count() > 0 }
        assertEquals(listOf(3, 2, 2), listOf(red, diamond, change).map { it.list().count() })
        assertEquals("1元", red.findViewById<TextView>(R.id.tvCount).text.toString())
        assertEquals("0元", change.findViewById<TextView>(R.id.tvChangeCount).text.toString())

        // a change item the server gives a reason for
        change.list().click(1)
        page.view!!.findViewById<View>(R.id.rlWithdraw).performClick()
        assertEquals(true, host.handed.last().second)
        assertEquals("零钱不足，当前零钱0元", host.handed.last().first!!.disableReason)

        // choosing a red item unselects the change item
        red.list().click(0)
        assertTrue((change.list().adapter as SimpleWithdrawAdapter).dataList.none { it.isSelected })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)) // the withdraw button takes one tap a second
        page.view!!.findViewById<View>(R.id.rlWithdraw).performClick()
        assertEquals(false, host.handed.last().second)
        assertNull(host.handed.last().first!!.disableReason)
        assertEquals(1, host.handed.last().first!!.id)
        // the page reloads after the withdraw: 1 - 0.3 left
        waitUntil { red.findViewById<TextView>(R.id.tvCount).text.toString() == "0.7元" }
    }

    @Test
    fun aFailedRequestLeavesBothPagesUsableAndTheRechargePageSaysWhy() {
        device("sm-offline")
        Api.SP.isPhoneBind = false
        BackendServer.stop()

        val charge = show(SMMobileChargeFragment().apply { callback = ChargeHost() })
        val mine = show(SMMineFragment().apply { setFragmentListener(MineHost()) })
        mine.initData()
        waitUntil { toasts().contains("网络请求错误") && charge.text(R.id.tv_price_buy) == "¥0 ¥0" }
        assertEquals(0, charge.list(R.id.rcv_item).count())
        assertEquals(0, mine.view!!.findViewById<View>(R.id.wivRed).list().count())

        BackendServer.start(port)
        charge.refreshData()
        mine.initData()
        waitUntil { charge.text(R.id.tv_price_buy) == "¥97 ¥97" && mine.view!!.findViewById<View>(R.id.wivRed).list().count() == 3 }
        assertEquals(1, charge.list(R.id.rcv_item).count())
    }

    private companion object {
        const val CONTAINER = 0x7f0f0001
    }
}
