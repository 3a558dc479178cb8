/*
 * Drives a home screen made of a top banner, option icons, a rotating floating icon, two category
 * menus and a paged goods list. setupViews wires every listener and handler callback, then runs
 * the startup sequence: options, categories, the first goods page, then the launch checks. The
 * categories in mTypeList and the loaded items in mGoodsList are shared state: the first entry
 * flagged selected picks the category, and the list size picks the next page number. mGoodsGen
 * lets only the newest goods request apply its result, and collapsing the app bar decides whether
 * the arrow, the scroll-to-top button and the sub menu show.
 */
package com.brararel.lottery.content

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.material.appbar.AppBarLayout
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.lottery.R
import com.brararel.lottery.base.LTBaseFragment
import com.brararel.lottery.content.handler.LTContentHandler
import com.brararel.lottery.content.handler.LTMenuHandler
import com.brararel.lottery.content.handler.LTOptionsHandler
import com.brararel.lottery.content.handler.LTSubMenuHandler
import com.brararel.lottery.entity.LTGoodsListEntity
import com.brararel.lottery.entity.LTGoodsTypeEntity
import com.brararel.lottery.entity.LTHomeIconEntity
import com.brararel.lottery.utils.LTUmengPointHandler
import com.brararel.lottery.utils.loadNetworkImageLT
import com.brararel.lottery.utils.optLT
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LTMainFragment : LTBaseFragment() {

    /**
     * Receives icon clicks, goods clicks and the sign prompt. While it is null these events are
     * dropped by the safe calls.
     */
    var callback: LTMainFragmentCallback? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_lt_main
    }

    /**
     * The handlers are lazy because they need the lateinit RecyclerViews. They must not be touched
     * before onViewCreated binds the views, and setupViews is their first use.
     */
    private val mOptionsHandler by lazy { LTOptionsHandler(mRcvOptions) }
    internal val mMenuHandler by lazy { LTMenuHandler(mRcvMenu) }
    internal val mSubMenuHandler by lazy { LTSubMenuHandler(mRcvSubMenu) }
    private val mContentHandler by lazy { LTContentHandler(mRcvList) }

    private lateinit var mIvTop: ImageView
    private lateinit var mRcvOptions: RecyclerView
    private lateinit var mRcvMenu: RecyclerView
    private lateinit var mRcvSubMenu: RecyclerView
    internal lateinit var mRcvList: RecyclerView
    private lateinit var ivFloat: ImageView
    internal lateinit var mIvArrow: ImageView
    private lateinit var mCoordinator: CoordinatorLayout
    internal lateinit var mAppBarLayout: AppBarLayout
    private lateinit var mIvToTop: ImageView
    private lateinit var mRefreshLayout: SmartRefreshLayout

    private val mTypeList: MutableList<LTGoodsTypeEntity> = mutableListOf()
    internal val mGoodsList: MutableList<LTGoodsListEntity> = mutableListOf()
    /**
     * Incremented by every getGoodsList call so that a response can tell whether a newer request
     * has started since.
     */
    private var mGoodsGen = 0
    private val mFloatList by lazy { mutableListOf<LTHomeIconEntity.Icon>() }

    /**
     * Whether the sub menu is open. It is applied to mRcvSubMenu here and in refreshArrow.
     */
    internal var subOpen = false

    private var mFloatInfo: LTHomeIconEntity.Icon? = null

    override fun onViewCreated() {
        mIvTop = baseView.findViewById(R.id.ivTop)
        mRcvOptions = baseView.findViewById(R.id.rcvOptions)
        mRcvMenu = baseView.findViewById(R.id.rcvMenu)
        mRcvSubMenu = baseView.findViewById(R.id.rcvSubMenu)
        mRcvList = baseView.findViewById(R.id.rcvList)
        mIvArrow = baseView.findViewById(R.id.ivArrow)
        mCoordinator = baseView.findViewById(R.id.coordinator)
        mAppBarLayout = baseView.findViewById(R.id.appBarLayout)
        mIvToTop = baseView.findViewById(R.id.ivToTop)
        mRefreshLayout = baseView.findViewById(R.id.refreshLayout)

        mRcvSubMenu.visibility = if (subOpen) View.VISIBLE else View.GONE
        baseView.findViewById<View>(R.id.topView).run {
            layoutParams = layoutParams.apply { height = 0 }
        }

        // Runs only after every view field is bound, because the listeners and lazy handlers read
        // them.
        setupViews()

        LTUmengPointHandler.send("LTMainFragment_open")
    }

    private fun setupViews() {
        mIvArrow.setOnClickListener {
            subOpen = !subOpen
            refreshArrow()
        }
        ivFloat = baseView.findViewById(R.id.iv_float)
        ivFloat.setOnClickListener {
            // With no floating icon loaded, the click does nothing.
            val info = mFloatInfo ?: return@setOnClickListener
            val ix = mFloatList.indexOf(info)
            callback?.onLTIconClick(mFloatList[ix])
            // Rotate to the next floating icon
            val nIx = (ix + 1) % mFloatList.size
            mFloatInfo = mFloatList[nIx]
            ivFloat.visibility = if (mFloatInfo != null) View.VISIBLE else View.GONE
            ivFloat.loadNetworkImageLT(mFloatInfo?.imageUrl)
        }
        mAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val offset = abs(verticalOffset)
            // The threshold is the y of the menu's grandparent. AppBarLayout reports negative
            // offsets while collapsing, so with y 300 an offset of -320 gives 320 >= 300, and the
            // arrow and scroll-to-top button appear.
            val menuHeight = ((mRcvMenu.parent as ViewGroup).parent as ViewGroup).y
            if (offset >= menuHeight) {
                mIvArrow.visibility = View.VISIBLE
                mIvToTop.visibility = View.VISIBLE
            } else {
                mIvArrow.visibility = View.GONE
                mIvToTop.visibility = View.GONE
                // Scrolling back above the threshold also closes an open sub menu.
                if (subOpen) {
                    subOpen = false
                    refreshArrow()
                }
            }
        })
        mIvToTop.setOnClickListener {
            launch {
                mRcvList.scrollToPosition(0)
                mAppBarLayout.setExpanded(true)
            }
        }
        mOptionsHandler.onIconClick = { icon ->
            callback?.onLTIconClick(icon)
        }
        // Clearing mGoodsList makes getGoodsList request page 1. Both menu handlers were given the
        // same mTypeList, and the request uses its first entry flagged selected.
        mMenuHandler.clickCallback = { type ->
            LTUmengPointHandler.send("menu_click", mapOf("typeId" to type.id.toString()))
            launch {
                mGoodsList.clear()
                getGoodsList()
            }
        }
        mSubMenuHandler.clickCallback = { type ->
            LTUmengPointHandler.send("menu_small_click", mapOf("typeId" to type.id.toString()))
            launch {
                mGoodsList.clear()
                getGoodsList()
            }
        }
        // An open sub menu is closed before the click is reported.
        mContentHandler.goodsClickCallback = { type ->
            if (subOpen) {
                subOpen = false
                refreshArrow()
            }
            LTUmengPointHandler.send("LTMainFragment_sku_click", mapOf("skuId" to type.skuId))
            callback?.onLTGoodsClick(type)
        }
        // Refresh clears the list and loads page 1. Load more keeps the list and fetches the page
        // after it.
        mRefreshLayout.setOnRefreshListener {
            mGoodsList.clear()
            launch { getGoodsList() }
        }
        mRefreshLayout.setOnLoadMoreListener {
            launch { getGoodsList() }
        }
        // The order matters because getGoodsList needs mTypeList filled with a selected entry.
        // Without that, the first request goes out with a null goodTypeId.
        launch {
            getOptions()
            getGoodsTypeList()
            getGoodsList()
            launchCheck()
        }
    }

    /**
     * Runs the lucky check, the config alert and the sign callback one after another in a single
     * coroutine, so each waits for the one before it.
     */
    private fun launchCheck() {
        launch {
            startLuckyCheck()
            configAlert()
            callback?.onLTHomeSign()
        }
    }

    private suspend fun startLuckyCheck() {
        val result = withContext(Dispatchers.IO) {
            fetchWinningAward()
        }
        // A null or false data counts as no award.
        val boolean = result.data == true
        if (!boolean) {
            return
        }
        withContext(Dispatchers.Main) {
            awaitLuckyDialog()
        }
    }

    /**
     * Returns false on a nonzero code, null data, or no icons. The icons of all entries are
     * flattened, and entries whose configVOList is null are skipped.
     */
    private suspend fun configAlert(): Boolean {
        val result = withContext(Dispatchers.IO) {
            fetchConfigAlertInfo()
        }
        if (result.code != 0) {
            return false
        }
        val list = result.data ?: return false
        if (list.isEmpty()) {
            return false
        }
        val icons = mutableListOf<LTHomeIconEntity.Icon>()
        list.forEach {
            val configs = it.configVOList ?: return@forEach
            icons.addAll(configs)
        }
        if (icons.isEmpty()) {
            return false
        }
        // Offer each configured icon in turn until one is accepted
        for (icon in icons) {
            // Each icon is offered in turn on the main thread. The first that configAlertResult
            // accepts is forwarded to the callback, and the loop ends there.
            val b = withContext(Dispatchers.Main) {
                configAlertResult(icon)
            }
            if (b) {
                callback?.onLTIconClick(icon)
                return true
            }
        }
        return false
    }

    private suspend fun subsidyAlert(): Boolean {
        withContext(Dispatchers.IO) {
            fetchSubsidyInfo()
        }
        return false
    }

    /**
     * Keeps the sub menu visibility and the arrow image in step with subOpen. The image URL comes
     * from a string resource, chosen by subOpen, passed through Api.Image.getUrl.
     */
    internal fun refreshArrow() {
        mRcvSubMenu.visibility = if (subOpen) View.VISIBLE else View.GONE
        val arrowRes = subOpen.optLT(R.string.lt_arrow_down, R.string.lt_arrow_right)
        mIvArrow.loadNetworkImageLT(Api.Image.getUrl(resources.getString(arrowRes)))
    }

    private suspend fun getOptions() {
        val options = withContext(Dispatchers.IO) {
            fetchOptionsData()
        }
        // seat 0: top image, seat 1: option icons, seat 3: floating icons
        options.data?.find { it.seat == 0 }?.let { entity ->
            val top = entity.configVOList?.firstOrNull()?.imageUrl ?: ""
            // With no seat-0 config, no image URL is supplied.
            mIvTop.loadNetworkImageLT(top)
            // The debounced click forwards the first seat-0 config, read again at click time.
            ClickUtils.applyGlobalDebouncing(mIvTop) {
                entity.configVOList?.firstOrNull()?.let { cfg -> callback?.onLTIconClick(cfg) }
            }
        }
        options.data?.find { it.seat == 1 }?.let {
            mOptionsHandler.loadData(it.configVOList ?: listOf())
        }
        // The floating icon starts at the first seat-3 entry, and mFloatList is then replaced by
        // all seat-3 entries. The floating-icon click rotates through this list.
        mFloatInfo = options.data?.find { it.seat == 3 }?.configVOList?.firstOrNull()
        mFloatList.clear()
        mFloatList.addAll(options.data?.find { it.seat == 3 }?.configVOList ?: listOf())
        // The image loads only when a seat-3 icon exists.
        mFloatInfo?.let { ivFloat.loadNetworkImageLT(it.imageUrl) }
    }

    private suspend fun getGoodsTypeList() {
        val typeEntity = withContext(Dispatchers.IO) {
            fetchGoodsTypeData()
        }
        mTypeList.clear()
        mTypeList.addAll(typeEntity.data ?: listOf())
        // The first category is marked selected so the startup goods request has a category. Both
        // menus receive this same list.
        mTypeList.firstOrNull()?.selected = true
        mMenuHandler.loadData(mTypeList)
        mSubMenuHandler.loadData(mTypeList)
    }

    internal suspend fun getGoodsList() {
        // The generation is taken before the network call, so a later call raises mGoodsGen while
        // this one is still waiting.
        val gen = ++mGoodsGen
        val entity = withContext(Dispatchers.IO) {
            val type = mTypeList.find { it.selected }
            // Pages hold 10 items. With 20 items loaded, 20/10+1 gives page 3, and an empty list
            // gives page 1.
            val pageNum = mGoodsList.size / 10 + 1
            val postMap = mapOf("goodTypeId" to type?.id, "pageNum" to pageNum, "pageSize" to 10)
            if (!NetworkUtils.isConnected()) {
                // When offline, an error entity with code -1 is returned and no request is made.
                return@withContext BaseEntity<List<LTGoodsListEntity>?>(-1, null, "当前网络不可用", false)
            }
            val request = ApiNet.instance.createRequest("/reward/rewardgood/getGoodList", postMap, "post")
            val call = ApiNet.instance.mClient.newCall(request)
            try {
                val response = call.execute()
                if (response.code != 200) {
                    LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                    // A non-200 status gives an error entity, using the response message when one
                    // is present.
                    return@withContext BaseEntity<List<LTGoodsListEntity>?>(-1, null, response.message ?: "网络请求错误", false)
                }
                val responseBody = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, responseBody)
                // The body is parsed as BaseEntity holding a list of LTGoodsListEntity. A null
                // parse result becomes an error entity.
                val json = GsonUtils.fromJson<BaseEntity<List<LTGoodsListEntity>>>(
                    responseBody,
                    GsonUtils.getType(BaseEntity::class.java, GsonUtils.getListType(LTGoodsListEntity::class.java))
                ) ?: BaseEntity<List<LTGoodsListEntity>?>(-1, null, "网络请求错误", false)
                json
            } catch (e: Exception) {
                // Any exception during the call or the parse also becomes an error entity, so the
                // code below always gets an entity.
                BaseEntity<List<LTGoodsListEntity>?>(-1, null, "网络请求错误", false)
            }
        }
        // Only the most recently started request applies its page.
        if (gen != mGoodsGen) return
        // Error entities carry null data, so they become an empty page and are treated as the last
        // page.
        val list = entity.data ?: listOf()
        // A short page means there is nothing more to load
        if (list.size < 10) {
            mRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mRefreshLayout.finishLoadMore()
        }
        // Refresh is finished on every applied response, including errors.
        mRefreshLayout.finishRefresh()
        mGoodsList.addAll(list)
        LogUtils.e(mGoodsList)
        // The whole accumulated list is passed to the content handler, not only the new page.
        mContentHandler.loadData(mGoodsList)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the content handler release its own resources after the fragment's own teardown.
        mContentHandler.onDestroy()
    }

}
