/*
 * Launches the app with a data file whose rebate switch is on and whose homePage entry at index 2
 * has skipType 0 and a referer, then opens WebViewActivity from the rebate home's option list.
 * Each test then calls the WebView client's shouldOverrideUrlLoading directly. It checks the
 * result through Robolectric's shadows: the URL and headers loaded last, and the intent the
 * application was asked to start. A fresh runner is built before each test and stopped after it.
 */
package com.draroria.earnmore

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.otherViews.EMTabItemView
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.brararel.lottery.R as LtR

/** WebViewActivity as the rebate home opens it from an icon with a referer, and the pages it loads. */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {

    /**
     * Both are assigned in openFromTheRebateHome before every test.
     */
    private lateinit var runner: AppRunner
    private lateinit var web: WebView
    /**
     * The same value goes into the data file and is expected back as the Referer header, so the
     * two stay in step.
     */
    private val referer = "https://shop.example"

    @Before
    fun openFromTheRebateHome() {
        // the rebate home's second option icon opens an in-app page with a referer
        runner = AppRunner(AppRunner.data {
            getAsJsonObject("switches").addProperty("rebateSwitch", true)
            // Index 2 of the data file's homePage array is edited, while the tap below goes to
            // adapter position 1 of rcvOptions and expects that to open this page.
            getAsJsonArray("homePage")[2].asJsonObject.apply {
                addProperty("skipType", 0)
                addProperty("referer", referer)
            }
        }).launchAgreed()
        val tabs = runner.find<TabLayout>(R.id.tab_layout_save_money)
        // The tab is picked by its custom view's text rather than its position; single throws if
        // no tab, or more than one, reads 首页.
        runner.tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { (it.customView as EMTabItemView).text == "首页" }.view)
        val options = runner.find<RecyclerView>(LtR.id.rcvOptions)
        // findViewHolderForAdapterPosition only finds rows that have been laid out, so the list is
        // measured and laid out first; without this the holder is null and the !! fails.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        options.layout(0, 0, options.measuredWidth, options.measuredHeight)
        runner.tap(options.findViewHolderForAdapterPosition(1)!!.itemView)
        val page = runner.current() as WebViewActivity
        assertEquals("领红包", page.findViewById<TextView>(R.id.tvWebTitle).text.toString())
        web = page.findViewById(R.id.webView)
        assertEquals("https://h5.example/red", shadowOf(web).lastLoadedUrl)
    }

    @After
    fun stop() = runner.stop()

    /** The page navigates to [url]; true when the app took the navigation over. */
    private fun navigate(url: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)

    @Test
    fun aWeChatPayPageGetsTheIconsRefererAndWeixinLinksGoToTheSystem() {
        val pay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1"
        // The client takes the pay URL over and loads it itself, which is how the Referer header
        // ends up in lastAdditionalHttpHeaders.
        assertTrue(navigate(pay))
        assertEquals(pay, shadowOf(web).lastLoadedUrl)
        assertEquals(mapOf("Referer" to referer), shadowOf(web).lastAdditionalHttpHeaders)

        val weixin = "weixin://wap/pay?prepayid=wx1"
        assertTrue(navigate(weixin))
        // nextStartedActivity removes the intent from the application's queue, so the runner never
        // starts it.
        val sent = shadowOf(runner.current()!!.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse(weixin), sent.action to sent.data)
        // Handing the weixin link to the system loads nothing, so the last loaded URL is still the
        // pay page.
        assertEquals(pay, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun otherPagesGetNoRefererAndWithoutWeChatTheWebViewKeepsTheLink() {
        val other = "https://h5.example/other"
        assertTrue(navigate(other))
        assertEquals(other, shadowOf(web).lastLoadedUrl)
        // orEmpty covers a load that was made with no header map at all.
        assertFalse(shadowOf(web).lastAdditionalHttpHeaders.orEmpty().containsKey("Referer"))

        // a device without WeChat: nothing takes the link, the WebView is left to try it
        shadowOf(runner.current()!!.application).checkActivities(true)
        assertFalse(navigate("weixin://wap/pay?prepayid=wx1"))
    }
}
