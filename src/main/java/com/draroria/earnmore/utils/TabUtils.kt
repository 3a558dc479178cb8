/*
 * Drives a bottom tab bar built from a list of TabItemView. It tracks the selected index and marks
 * one tab as current, and it reports changes through a single callback. It can block or delay a
 * tab switch when leaving the withdraw or task screen. It also places and fills a withdraw tag
 * over the tab that the first entry of tagItems points at. It shows lottery progress on a circular
 * view, and it fetches per-tab counts in a coroutine and hands them to the tabs. setupDataSource,
 * addProgressAndCountView and setWithdrawTag must run before the methods that read the views they
 * store.
 */
package com.draroria.earnmore.utils

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.MainActivity
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.LotteryInfoEntity
import com.draroria.earnmore.entity.StayEntity
import com.draroria.earnmore.entity.TabItemEntity
import com.draroria.earnmore.otherViews.CircularProgressView
import com.draroria.earnmore.otherViews.TabItemView
import com.draroria.earnmore.tab.TaskFragmentNew
import com.draroria.earnmore.tab.WithdrawFragment
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils
import java.lang.ref.WeakReference

/**
 * Coroutines from refreshTags are launched in MainScope, so the code after withContext touches
 * views on the main thread.
 */
class TabUtils : CoroutineScope by MainScope() {
    /**
     * Position in contentViews of the selected tab; setupView checks it against 2 and 3 to decide
     * whether leaving that tab is intercepted.
     */
    private var currentIndex: Int = 0
    /**
     * Only one listener is held; each addCallback call replaces the previous one.
     */
    private var callback: ((Int) -> Unit)? = null
    private var contentViews: List<TabItemView> = emptyList()
    private var rlWithdrawTag: View? = null
    /**
     * Filled from outside; showWithdrawTag reads only the first entry, and an empty list gives
     * amount 0.0, so the tag is hidden.
     */
    val tagItems: MutableList<TabItemEntity> by lazy { arrayListOf() }
    /**
     * lateinit, so addProgressAndCountView must be called before setProgress, or the first read
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var progressView: WeakReference<CircularProgressView>
    private lateinit var tvCount: WeakReference<TextView>

    fun addCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }

    /**
     * Returns early on the current index, so the callback fires only on a real change; refreshView
     * runs first so the tabs are already redrawn when the callback runs.
     */
    fun showIndex(index: Int) {
        if (currentIndex == index) return
        currentIndex = index
        refreshView()
        callback?.invoke(index)
    }

    fun showFragmentByTitle(title: String) {
        // indexOfFirst yields -1 when no tab has this title, and that value is passed to showIndex
        // unchanged.
        val index = contentViews.indexOfFirst { it.title == title }
        showIndex(index)
    }

    /**
     * Sets the starting selection without invoking the callback, then wires the click listeners
     * through setupView.
     */
    fun setupDataSource(contentViews: List<TabItemView>, currentIndex: Int = 0) {
        this.contentViews = contentViews
        this.currentIndex = currentIndex
        setupView()
    }

    fun addProgressAndCountView(progressView: CircularProgressView, textView: TextView) {
        this.progressView = WeakReference(progressView)
        this.tvCount = WeakReference(textView)
        // The progress view is hidden while the prizes switch is on; setProgress still updates it.
        progressView.visibility = if (Api.SP.prizesSwitch) View.GONE else View.VISIBLE
    }

    /**
     * A null info resets the count text only if it still shows the "+1" message; a non-null info
     * updates the ring and may show that message.
     */
    fun setProgress(info: LotteryInfoEntity?) {
        if (info != null) {
            val progressBar = info.progressBar ?: 0
            val progressMax = info.progressMax ?: 3
            // Percentage of a full ring, e.g. progressBar 2 with the default max 3 gives 2/3*100 ≈
            // 66.7.
            progressView.get()?.setProgress(progressBar.toFloat() / progressMax * 100)
            // Any value below the max clears the shared flag, so the next time the ring fills the
            // "+1" text is shown again.
            if (progressBar != progressMax) {
                Api.App.lotteryHasAdd = false
            }
            // The flag makes the "+1" text appear once per fill: at 3/3 it is set, and later calls
            // at 3/3 leave the text alone.
            if (progressBar == progressMax && !Api.App.lotteryHasAdd) {
                tvCount.get()?.text = "抽奖码+1"
                Api.App.lotteryHasAdd = true
            }
        }
        if (info == null && tvCount.get()?.text == "抽奖码+1") {
            tvCount.get()?.text = "瓜分大奖"
        }
    }

    /**
     * Keeps the tag view for showWithdrawTag, hiddenWithdrawTag and refreshTags, and loads its two
     * icons once here.
     */
    fun setWithdrawTag(rlWithdrawTag: View) {
        this.rlWithdrawTag = rlWithdrawTag
        rlWithdrawTag.findViewById<ImageView>(R.id.iv_withdraw_down)?.loadNetworkImage(
            Api.Image.icon1_down_yellow
        )
        rlWithdrawTag.findViewById<ImageView>(R.id.iv_wechat)?.loadNetworkImage(
            Api.Image.icon1_tag_red
        )
    }

    fun hiddenWithdrawTag() {
        rlWithdrawTag?.visibility = View.GONE
    }

    fun showWithdrawTag() {
        // With the simplify switch on, the tag is never repositioned or shown here, so it keeps
        // whatever visibility it had.
        if (Api.SP.simplifySwitchB) return
        val entity = tagItems.firstOrNull()
        val rlWithdrawTag = this.rlWithdrawTag ?: return
        val tabType = entity?.tabType ?: ""
        // 计算所有Tab字体等长，Tag所在位移
        // 动态调整提现Tag，因为Tab个数是动态的
        val tabNumber: Int
        val tagRightMargin: Int
        // The lottery switch adds a fifth tab slot, and each slot gets a narrower width and a
        // smaller tag offset.
        if (Api.SP.switchLottery) {
            tabNumber = 5
            tagRightMargin = 20
        } else {
            tabNumber = 4
            tagRightMargin = 30
        }
        // 首页简化，tab数量少一个
        val tabNumberFix: Int
        val tagMarginFix: Int
        when {
            Api.SP.webCastSwitch && Api.SP.simplifySwitchB -> {
                tagMarginFix = 30;tabNumberFix = 4
            }

            Api.SP.simplifySwitchB -> {
                tagMarginFix = 40;tabNumberFix = 3
            }

            else -> {
                tabNumberFix = tabNumber;tagMarginFix = tagRightMargin
            }
        }
        // 每个Tab在375宽度下所占的宽度
        val per = 375f / tabNumberFix
        val i = when (tabType) {
            "TASK" -> {
                var i = contentViews.indexOfFirst { it.title == "任务" }
                // With more than four slots and the 任务 tab past index 1, the index moves one slot
                // to the right, e.g. index 2 becomes 3.
                if (i > 1 && tabNumberFix > 4) i += 1
                val layoutParams = rlWithdrawTag.layoutParams as RelativeLayout.LayoutParams
                // Right margin that puts the tag over slot i: with 5 slots, i = 3 and fix 20, 375
                // - 75*4 + 20 = 95, converted from dp to px.
                layoutParams.marginEnd =
                    AutoSizeUtils.dp2px(rlWithdrawTag.context, 375 - per * (i + 1) + tagMarginFix)
                rlWithdrawTag.layoutParams = layoutParams
                i
            }

            "LIVE_TAB" -> {
                val i = contentViews.indexOfFirst { it.title == "直播" }
                val layoutParams = rlWithdrawTag.layoutParams as RelativeLayout.LayoutParams
                layoutParams.marginEnd =
                    AutoSizeUtils.dp2px(rlWithdrawTag.context, 375 - per * (i + 1) + tagMarginFix)
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
                rlWithdrawTag.layoutParams = layoutParams
                i
            }

            "SKETCH_TAB" -> {
                val i = contentViews.indexOfFirst { it.title == "短剧" }
                val layoutParams = rlWithdrawTag.layoutParams as RelativeLayout.LayoutParams
                layoutParams.marginEnd =
                    AutoSizeUtils.dp2px(rlWithdrawTag.context, 375 - per * (i + 1) + tagMarginFix)
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
                rlWithdrawTag.layoutParams = layoutParams
                i
            }

            else -> {
                val i = contentViews.indexOfFirst { it.title == "提现" }
                val layoutParams = rlWithdrawTag.layoutParams as RelativeLayout.LayoutParams
                // For 提现 and any unlisted type, including "CAN" and "TOMORROW", the tag keeps only
                // the fixed margin, so it sits near the right edge.
                layoutParams.marginEnd = AutoSizeUtils.dp2px(rlWithdrawTag.context, tagMarginFix.toFloat())
                rlWithdrawTag.layoutParams = layoutParams
                i
            }
        }
        val tab = entity?.tab ?: ""
        // The currency suffix always starts with 元: a tab value "X" becomes "元X", while a value
        // already starting with 元 is used as is.
        val tabCurrency = if (tab.startsWith("元")) {
            tab
        } else {
            "元${tab}"
        }
        val amount = entity?.amount ?: 0.0
        when (tabType) {
            "CAN" -> {
                SpanUtils.with(rlWithdrawTag.findViewById<TextView>(R.id.tv_withdraw))
                    .append("有").setForegroundColor(Color.parseColor("#443E3A"))
                    .append("${price(entity?.amount)}元")
                    .setForegroundColor(Color.parseColor("#FF3266"))
                    .append("可提现快来！")
                    .setForegroundColor(Color.parseColor("#443E3A")).create()
            }

            "LIVE_TAB" -> {
                SpanUtils.with(rlWithdrawTag.findViewById<TextView>(R.id.tv_withdraw))
                    .append("领").setForegroundColor(Color.parseColor("#443E3A"))
                    .append("${price(entity?.amount)}元")
                    .setForegroundColor(Color.parseColor("#FF3266"))
                    .create()
            }
            "SKETCH_TAB" -> {
                SpanUtils.with(rlWithdrawTag.findViewById<TextView>(R.id.tv_withdraw))
                    .append("领").setForegroundColor(Color.parseColor("#443E3A"))
                    .append("${price(entity?.amount)}元")
                    .setForegroundColor(Color.parseColor("#FF3266"))
                    .create()
            }
            else -> {
                rlWithdrawTag.findViewById<TextView>(R.id.tv_withdraw).text = "${
                    price(
                        entity?.amount
                    )
                }${tabCurrency}"
            }
        }
        // The tag shows only if there is a nonzero amount and a tab with the matching title exists
        // (i is not -1).
        rlWithdrawTag.visibility = if (amount != 0.0 && i != -1) View.VISIBLE else View.GONE
        // The task tag changes the tag's margin, which refreshTags reads when it decides whether
        // to zero one tab's count.
        if (entity?.tabType == "TASK" && rlWithdrawTag.visibility != View.GONE) {
            // 重新分发红点个数
            refreshTags()
        }
        // Analytics events depend only on a nonzero amount, not on whether the tag actually became
        // visible.
        if (amount != 0.0) {
            when (entity?.tabType) {
                "LIVE_TAB" -> {}
                "CAN" -> InitUtils.sendEvent("label_tx_tab_show")
                "SKETCH_TAB" -> InitUtils.sendEvent("label_short_tab_show")
                "TOMORROW" -> InitUtils.sendEvent("label_mrkt_tab_show")
                "TASK" -> InitUtils.sendEvent("label_renwu_tab_show")
                else -> {}
            }
        }
    }

    /**
     * Fetches per-type counts, maps them onto tab positions by the current switches, and then
     * writes them into the tabs via showTag.
     */
    fun refreshTags() {
        launch {
            // The blocking OkHttp execute call runs on the Default dispatcher; every failure path
            // returns a BaseEntity with null data.
            val stayEntities = withContext(Dispatchers.Default) {
                if (!NetworkUtils.isConnected()) {
                    BaseEntity<List<StayEntity>>(-1, null, "当前网络不可用", false)
                } else {
                    val request = ApiNet.instance.createRequest("/reward/task/getStayCountList", null, "post")
                    val call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val response = call.execute()
                        if (response.code != 200) {
                            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                            BaseEntity<List<StayEntity>>(-1, null, response.message ?: "网络请求错误", false)
                        } else {
                            val json = response.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, json)
                            GsonUtils.fromJson<BaseEntity<List<StayEntity>>>(
                                json,
                                GsonUtils.getType(BaseEntity::class.java, GsonUtils.getListType(StayEntity::class.java))
                            ) ?: BaseEntity<List<StayEntity>>(-1, null, "网络请求错误", false)
                        }
                    } catch (e: Exception) {
                        // Any exception during the request or the parsing ends up here, so no
                        // count is applied.
                        BaseEntity<List<StayEntity>>(-1, null, "网络请求错误", false)
                    }
                }
            }
            // Same slot count as in showWithdrawTag, but without the lottery case (always 5 when
            // no simplify switch is on).
            val tabNumberFix: Int = if (Api.SP.webCastSwitch && Api.SP.simplifySwitchB) 4
            else if (Api.SP.simplifySwitchB) 3
            else 5
            // Null data, from a failure or an empty parse, skips the update and leaves the tabs'
            // existing counts in place.
            stayEntities.data?.let {
                // 提现Tag可见且右边距大于一个Tab宽度时为true
                val visibleTagRightMargin = fun(): Boolean {
                    val rlWithdrawTag = rlWithdrawTag ?: return false
                    if (rlWithdrawTag.visibility == View.GONE) return false
                    val layoutParams = rlWithdrawTag.layoutParams as RelativeLayout.LayoutParams
                    val dp2px =
                        AutoSizeUtils.dp2px(rlWithdrawTag.context, 375f / tabNumberFix)
                    return layoutParams.rightMargin > dp2px
                }

                // Counts are assigned by tab position: slot 0 gets type 0, then either a fixed 0
                // or the type 1 result, and so on, ending with type 3.
                if (Api.SP.webCastSwitch) {
                    showTag(
                        it.find { bean -> bean.type == 0 }?.stayCount ?: 0,
                        0,
                        opt(visibleTagRightMargin(), 0, it.find { bean -> bean.type == 1 }?.stayCount ?: 0),
                        it.find { bean -> bean.type == 3 }?.stayCount ?: 0,
                    )
                } else {
                    if (Api.SP.videoSwitch) {
                        // return@let leaves only this block, so with both video and simplify
                        // switches on, no counts are written.
                        if (Api.SP.simplifySwitchB) return@let
                        showTag(
                            it.find { bean -> bean.type == 0 }?.stayCount ?: 0,
                            0,
                            opt(visibleTagRightMargin(), 0, it.find { bean -> bean.type == 1 }?.stayCount ?: 0),
                            it.find { bean -> bean.type == 3 }?.stayCount ?: 0,
                        )
                    } else
                        showTag(
                            it.find { bean -> bean.type == 0 }?.stayCount ?: 0,
                            opt(visibleTagRightMargin(), 0, it.find { bean -> bean.type == 1 }?.stayCount ?: 0),
                            it.find { bean -> bean.type == 2 }?.stayCount ?: 0,
                            it.find { bean -> bean.type == 3 }?.stayCount ?: 0,
                        )
                }
            }
        }
    }

    /**
     * Each listener captures its own index; clicking the already-selected tab does nothing.
     */
    private fun setupView() {
        for (index in contentViews.indices) {
            contentViews[index].setOnClickListener {
                if (index != currentIndex) {
                    // Leaving index 3 while WithdrawFragment reports a withdraw chance hands the
                    // target index to gotoWithdrawNow and does not switch here.
                    if (currentIndex == 3) {
                        val mainActivity = ActivityUtils.getTopActivity() as? MainActivity
                        val withdrawFragment =
                            mainActivity?.supportFragmentManager?.fragments?.find { it is WithdrawFragment } as? WithdrawFragment
                        if (withdrawFragment != null && withdrawFragment.hasWithdrawChance()) {
                            withdrawFragment.gotoWithdrawNow(index)
                            return@setOnClickListener
                        }
                    } else if (currentIndex == 2) {
                        // Leaving index 2 while TaskFragmentNew exists always defers; the switch
                        // happens only if retentionDialog runs the lambda.
                        val mainActivity = ActivityUtils.getTopActivity() as? MainActivity
                        val taskFragment =
                            mainActivity?.supportFragmentManager?.fragments?.find { it is TaskFragmentNew } as? TaskFragmentNew
                        if (taskFragment != null) {
                            taskFragment.retentionDialog {
                                currentIndex = index
                                refreshView()
                                callback?.invoke(index)
                            }
                            return@setOnClickListener
                        }
                    }
                    // Default path, used when neither fragment is found in the top MainActivity.
                    currentIndex = index
                    refreshView()
                    callback?.invoke(index)
                }
            }
        }
        // Marks the initial selection that setupDataSource stored.
        refreshView()
    }

    /**
     * Writes counts to the first tags.size tabs in order, so contentViews must hold at least that
     * many entries.
     */
    private fun showTag(vararg tags: Int) {
        for (i in tags.indices) {
            contentViews[i].bridge = tags[i]
        }
    }

    /**
     * Sets isCurrent on every tab, true for exactly the one at currentIndex, or for none when the
     * index is out of range.
     */
    internal fun refreshView() {
        for (index in contentViews.indices) {
            contentViews[index].isCurrent = currentIndex == index
        }
    }
}
