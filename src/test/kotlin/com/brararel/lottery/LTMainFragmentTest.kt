package com.brararel.lottery

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.lottery.content.LTMainFragment
import com.brararel.lottery.content.LTMainFragmentCallback
import com.brararel.lottery.dialog.LTConfigDialog
import com.brararel.lottery.dialog.LTLuckyDialog
import com.brararel.lottery.entity.LTGoodsListEntity
import com.brararel.lottery.entity.LTHomeIconEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The lucky-goods home (LTMainFragment in a plain activity) against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LTMainFragmentTest {

    private lateinit var host: ActivityController<FragmentActivity>
    private lateinit var fragment: LTMainFragment
    private val tapped = mutableListOf<String?>()
    private var signed = 0

    @Before
    fun start() {
        // 12 goods of type 1 (two pages), one of type 2; two option icons, two floating icons, two popups
        val goods = (1..13).joinToString(",") {
            """{"skuId":"sku-$it","typeId":"${if (it <= 12) 1 else 2}","title":"商品$it","price":9.9,"grabNum":${it * 1000},"zeroGoodStatus":${it % 3}}"""
        }
        val data = File.createTempFile("lottery", ".json").apply { deleteOnExit() }
        data.writeText("""{"goods":{"types":[{"id":"1","typeName":"数码"},{"id":"2","typeName":"家居"}],"items":[$goods]},
            "homePage":[{"seat":0,"title":"横幅"},{"seat":1,"sort":1,"title":"充话费"},{"seat":1,"sort":2,"title":"领红包"},
                {"seat":3,"sort":1,"title":"浮动一"},{"seat":3,"sort":2,"title":"浮动二"}],
            "pageConfigs":{"0":[{"seat":0,"sort":1,"title":"弹窗一"},{"seat":0,"sort":2,"title":"弹窗二"}]},
            "jackpot":{"progressMax":1,"todayRewardNum":1,"red":0.1,"diamond":10},
            "tasks":{"diamondVideo":{"times":1,"diamond":10}}}""")
        Api.SP.customHost = "http://127.0.0.1:${BackendServer.start(0, data.path)}"
        Api.App.host = Api.SP.customHost
        ApiNet.instance.headersCallback = { mapOf("deviceId" to "lottery-test") }
    }

    @After
    fun stop() {
        if (::host.isInitialized) host.pause().stop().destroy()
        BackendServer.stop()
    }

    private fun open() {
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        fragment = LTMainFragment()
        fragment.callback = object : LTMainFragmentCallback {
            override suspend fun onLTHomeSign() { signed++ }
            override fun onLTIconClick(icon: LTHomeIconEntity.Icon) { tapped += icon.title }
            override fun onLTGoodsClick(goods: LTGoodsListEntity) {}
        }
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitUntil { titles().isNotEmpty() }
    }

    /** Runs the main looper (its clock too) until [done], while the coroutines' IO work goes on. */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)
    private fun count(id: Int) = view<RecyclerView>(id).adapter!!.itemCount
    private fun tap(list: Int, position: Int) =
        view<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /** The titles of the goods the list holds, in its order. */
    @Suppress("UNCHECKED_CAST")
    private fun titles() =
        (view<RecyclerView>(R.id.rcvList).adapter as BaseQuickAdapter<LTGoodsListEntity, *>).data.map { it.title }

    @Test
    fun openingTheHomeShowsOptionsMenusAndTheGoodsPageByPage() {
        open()
        assertEquals(2, count(R.id.rcvOptions))
        assertEquals(2, count(R.id.rcvMenu))
        assertEquals(2, count(R.id.rcvSubMenu))
        assertEquals((1..10).map { "商品$it" }, titles())
        val row = view<RecyclerView>(R.id.rcvList).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("商品1", row.findViewById<TextView>(R.id.tvGoodsTitle).text.toString())
        assertEquals("继续参与 >", row.findViewById<TextView>(R.id.tvClickButton).text.toString())

        view<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        waitUntil { titles().size == 12 }
        assertEquals((1..12).map { "商品$it" }, titles())
    }

    @Test
    fun theMenuTheSubMenuAndTheArrowSwitchTheGoodsType() {
        open()
        tap(R.id.rcvMenu, 1)
        waitUntil { titles() == listOf("商品13") }

        // the arrow shows once the banner has scrolled away
        view<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false)
        waitUntil { view<View>(R.id.ivArrow).visibility == View.VISIBLE }
        view<View>(R.id.ivArrow).performClick()
        waitUntil { view<View>(R.id.rcvSubMenu).visibility == View.VISIBLE }
        tap(R.id.rcvSubMenu, 0)
        waitUntil { titles().size == 10 }
        assertEquals("商品1", titles()[0])
        view<View>(R.id.ivArrow).performClick()
        waitUntil { view<View>(R.id.rcvSubMenu).visibility == View.GONE }
    }

    @Test
    fun theFloatingIconHandsOnTheTappedIconAndTurnsToTheNext() {
        open()
        repeat(3) { view<View>(R.id.iv_float).performClick() }
        assertEquals(listOf("浮动一", "浮动二", "浮动一"), tapped)
    }

    @Test
    fun launchChecksShowTheLuckyDialogThenTheConfigPopupsUntilOneIsTapped() {
        // the device fills the jackpot bar with an ad reward and takes the day's lucky code: it wins
        ApiNet.go<Any>("/reward/to/getToDiamond", mapOf("adId" to "ad-1", "adrecourcePrice" to 1.5))
        assertTrue(ApiNet.go<Any>("/reward/jackpot/jackpotReward", mapOf("adId" to "ad-2", "adrecourcePrice" to 1.5)).success!!)
        open()

        waitUntil { ShadowDialog.getLatestDialog() is LTLuckyDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivClose).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is LTConfigDialog }
        val first = ShadowDialog.getLatestDialog()
        first.findViewById<View>(R.id.iv_close).performClick()
        waitUntil { ShadowDialog.getLatestDialog().let { it is LTConfigDialog && it !== first } }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_dialog).performClick()
        waitUntil { signed == 1 }
        assertEquals(listOf("弹窗二"), tapped)
    }

    @Test
    fun aFailedLoadMoreKeepsTheListAndStopsLoading() {
        open()
        val states = mutableListOf<RefreshState>()
        val layout = view<SmartRefreshLayout>(R.id.refreshLayout)
        layout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onStateChanged(l: RefreshLayout, old: RefreshState, new: RefreshState) { states += new }
        })
        BackendServer.stop()
        layout.autoLoadMore()
        waitUntil { RefreshState.Loading in states && layout.state == RefreshState.None }
        assertEquals((1..10).map { "商品$it" }, titles())
    }
}
