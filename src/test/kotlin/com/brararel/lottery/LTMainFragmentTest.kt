/*
 * Each test launches the whole app through AppRunner against the backend seeded in launch, opens
 * the 首页 tab by tapping it, then drives LTMainFragment through taps, app-bar moves and loads.
 * Results are read from the views, the goods adapter's data, the open dialogs and the
 * FlutterMainActivity pages started. Lists are measured by hand before rows are looked up, so that
 * their row holders exist.
 */
package com.brararel.lottery

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.brararel.kwnet.ApiNet
import com.brararel.lottery.content.LTMainFragment
import com.brararel.lottery.dialog.LTConfigDialog
import com.brararel.lottery.dialog.LTLuckyDialog
import com.brararel.lottery.entity.LTGoodsListEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.otherViews.EMTabItemView
import com.draroria.savemoney.SaveMoneyMainActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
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
import org.robolectric.RobolectricTestRunner
import com.draroria.earnmore.R as AppR

/** The lucky-goods home in the program's own host: the app launched with the rebate switch, its 首页 tab. */
@RunWith(RobolectricTestRunner::class)
class LTMainFragmentTest {

    private lateinit var runner: AppRunner
    private lateinit var home: SaveMoneyMainActivity

    @Before
    fun launch() {
        // 12 goods of type 1 (two pages), one of type 2; two option icons, two floating icons, two popups
        val goods = (1..13).joinToString(",") {
            """{"skuId":"sku-$it","typeId":"${if (it <= 12) 1 else 2}","title":"商品$it","price":9.9,"grabNum":${it * 1000},"zeroGoodStatus":${it % 3}}"""
        }
        // These keys are merged at top level into the backend data below; goods 1 to 10 make the
        // first page and 11 and 12 the second, and jackpot progressMax 1 lets a single ad reward
        // fill the bar in the lucky-dialog test.
        val mine = JsonParser.parseString("""{"goods":{"types":[{"id":"1","typeName":"数码"},{"id":"2","typeName":"家居"}],"items":[$goods]},
            "homePage":[{"seat":0,"title":"横幅"},{"seat":1,"sort":1,"title":"充话费"},{"seat":1,"sort":2,"title":"领红包"},
                {"seat":3,"sort":1,"title":"浮动一"},{"seat":3,"sort":2,"title":"浮动二"}],
            "pageConfigs":{"0":[{"seat":0,"sort":1,"title":"弹窗一"},{"seat":0,"sort":2,"title":"弹窗二"}]},
            "jackpot":{"progressMax":1,"todayRewardNum":1,"red":0.1,"diamond":10}}""").asJsonObject
        // With rebateSwitch on, the agreed launch is expected to land on SaveMoneyMainActivity;
        // the cast below fails otherwise.
        runner = AppRunner(AppRunner.data {
            getAsJsonObject("switches").addProperty("rebateSwitch", true)
            mine.entrySet().forEach { (k, v) -> add(k, v) }
        }).launchAgreed()
        home = runner.current() as SaveMoneyMainActivity
    }

    @After
    fun stop() = runner.stop()

    /** The 首页 tab, as its user opens it. */
    private fun open() {
        val tabs = home.findViewById<TabLayout>(AppR.id.tab_layout_save_money)
        // Picks the one tab whose custom EMTabItemView reads 首页 and taps its view; single fails if
        // none or several match.
        runner.tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { (it.customView as EMTabItemView).text == "首页" }.view)
    }

    /**
     * Looks the id up inside the single LTMainFragment among the activity's fragments, so a second
     * instance would fail the test.
     */
    private fun <T : View> view(id: Int): T = home.fragmentList.filterIsInstance<LTMainFragment>().single().requireView().findViewById(id)
    private fun count(id: Int) = view<RecyclerView>(id).adapter!!.itemCount
    private fun tap(list: Int, position: Int) {
        val rows = view<RecyclerView>(list)
        // An exact 1080px width and unbounded height lay out every row, so the holder of any
        // position exists; without layout findViewHolderForAdapterPosition gives null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        rows.layout(0, 0, rows.measuredWidth, rows.measuredHeight)
        runner.tap(rows.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** The titles of the goods the list holds, in its order. */
    @Suppress("UNCHECKED_CAST")
    private fun titles() =
        (view<RecyclerView>(R.id.rcvList).adapter as BaseQuickAdapter<LTGoodsListEntity, *>).data.map { it.title }

    /** The titles of the web pages opened so far. */
    private fun pages() = runner.activities.map { it.get() }.filterIsInstance<FlutterMainActivity>()
        .map { Uri.parse(it.intent.getStringExtra("route")).getQueryParameter("title") }

    @Test
    fun openingTheHomeShowsOptionsMenusAndTheGoodsPageByPage() {
        open()
        assertEquals(2, count(R.id.rcvOptions))
        assertEquals(2, count(R.id.rcvMenu))
        assertEquals(2, count(R.id.rcvSubMenu))
        // The first page holds goods 1 to 10, all of type 1.
        assertEquals((1..10).map { "商品$it" }, titles())
        val list = view<RecyclerView>(R.id.rcvList)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("商品1", row.findViewById<TextView>(R.id.tvGoodsTitle).text.toString())
        // Goods 1 has zeroGoodStatus 1 % 3 = 1 and shows this button text.
        assertEquals("继续参与 >", row.findViewById<TextView>(R.id.tvClickButton).text.toString())

        view<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        runner.settle()
        // Load more appends 11 and 12; goods 13 is of type 2 and stays out.
        assertEquals((1..12).map { "商品$it" }, titles())
    }

    @Test
    fun theMenuTheSubMenuAndTheArrowSwitchTheGoodsType() {
        open()
        tap(R.id.rcvMenu, 1)
        // Menu row 1 is the second type, 家居, whose only goods is 13.
        assertEquals(listOf("商品13"), titles())

        // the arrow shows once the banner has scrolled away
        view<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false)
        runner.settle()
        assertEquals(View.VISIBLE, view<View>(R.id.ivArrow).visibility)
        // The arrow toggles the sub menu: this tap shows it, the next hides it again.
        runner.tap(view<View>(R.id.ivArrow))
        assertEquals(View.VISIBLE, view<View>(R.id.rcvSubMenu).visibility)
        tap(R.id.rcvSubMenu, 0)
        // Sub-menu row 0 switches back to the first type and reloads its first page.
        assertEquals((1..10).map { "商品$it" }, titles())
        runner.tap(view<View>(R.id.ivArrow))
        assertEquals(View.GONE, view<View>(R.id.rcvSubMenu).visibility)
    }

    @Test
    fun theFloatingIconOpensTheTappedIconsPageAndTurnsToTheNext() {
        open()
        repeat(3) { runner.tap(view<View>(R.id.iv_float)) }
        // Each tap opens the page of the icon shown, then the next icon shows; after the last it
        // wraps to the first.
        assertEquals(listOf("浮动一", "浮动二", "浮动一"), pages())
    }

    @Test
    fun launchChecksShowTheLuckyDialogThenTheConfigPopupsUntilOneIsTapped() {
        // the device fills the jackpot bar with an ad reward and takes the day's lucky code: it wins
        ApiNet.go<Any>("/reward/to/getToDiamond", mapOf("adId" to "ad-1", "adrecourcePrice" to 1.5))
        // The jackpot reward must succeed for the lucky dialog to appear when the tab opens.
        assertTrue(ApiNet.go<Any>("/reward/jackpot/jackpotReward", mapOf("adId" to "ad-2", "adrecourcePrice" to 1.5)).success!!)
        open()

        // The lucky dialog comes first; closing it brings up the config popups.
        runner.tap(runner.dialogs.filterIsInstance<LTLuckyDialog>().single().findViewById<View>(R.id.ivClose))
        val first = runner.dialogs.filterIsInstance<LTConfigDialog>().single()
        runner.tap(first.findViewById<View>(R.id.iv_close))
        runner.tap(runner.dialogs.filterIsInstance<LTConfigDialog>().single { it !== first }.findViewById<View>(R.id.iv_dialog))
        // Closing the first popup opened nothing; only the tapped image of the second opened its
        // page.
        assertEquals(listOf("弹窗二"), pages())
    }

    @Test
    fun aFailedLoadMoreKeepsTheListAndStopsLoading() {
        open()
        val states = mutableListOf<RefreshState>()
        val layout = view<SmartRefreshLayout>(R.id.refreshLayout)
        layout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onStateChanged(l: RefreshLayout, old: RefreshState, new: RefreshState) { states += new }
        })
        // Stopping the backend makes the load-more request fail.
        BackendServer.stop()
        layout.autoLoadMore()
        runner.settle()
        // The layout must have passed through Loading and come back to None rather than stay
        // loading.
        assertTrue(RefreshState.Loading in states && layout.state == RefreshState.None)
        // The first page stays as it was.
        assertEquals((1..10).map { "商品$it" }, titles())
    }
}
