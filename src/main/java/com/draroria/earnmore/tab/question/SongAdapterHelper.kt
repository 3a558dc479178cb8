/*
 * Drives a vertical ViewPager2 feed in which song questions and native feed ads are interleaved in
 * one list, mDataList, which backs SongQuickAdapter. Construction wires the pager and its page
 * callback, then requests the first data. Later calls append songs or a preloaded ad, switch
 * pages, start or stop playback through the bound SongHolder, and run the streak reward flow. Ads
 * are preloaded into a single ATNative whose listener callbacks set hasReady, and needLoadAd
 * decides when a ready ad is inserted. All coroutines run in this helper's own MainScope, which
 * onDestroy cancels.
 */
package com.draroria.earnmore.tab.question

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import com.blankj.utilcode.util.LogUtils
import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.QuestionEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.lotteryCodeAlert
import com.draroria.earnmore.utils.showAdCallbackToast
import com.draroria.earnmore.utils.MyUser
import com.shuyu.gsyvideoplayer.GSYVideoManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * step is the ad spacing checked by needLoadAd; with the default 1, an ad is due as soon as one
 * item sits after the previous ad.
 */
class SongAdapterHelper(val view: IQuestionView, private val step: Int = 1) : ATNativeNetworkListener,
    CoroutineScope by MainScope() {
    val context: Context = view.getMyContext()

    private val viewPager2: ViewPager2 = view.getPager2()
    /**
     * Created on first use, by loadAd or a nativeAd read, with the placement from MyUser.adConfig;
     * this helper receives its load callbacks.
     */
    private val adNatives by lazy {
        ATNative(context, MyUser.adConfig?.adscene?.draw, this)
    }

    // itemType：1 为歌曲题目，0 为信息流广告
    val mDataList by lazy { ArrayList<MultiListEntity<Any>>() }
    private val mAdapter = SongQuickAdapter(mDataList)
    /**
     * -1 means no page is selected yet; requestForData treats it like being on the last page, and
     * the play and stop helpers return on it.
     */
    private var currentIndex = -1
    private var circleCount = 0

    private var hasReady = false // 信息流广告是否加载好

    var nextId: Int? = null

    /**
     * Fetches on IO and appends a question item (type 1) without notifying the adapter; complete
     * then runs on the main thread because the scope is MainScope.
     */
    fun requestForNextSong(id: Int? = null, complete: () -> Unit) {
        launch outside@{

            val nextResponse = withContext(Dispatchers.IO) { requestSubjectConfig(id) }

            // A failed or empty response is retried with the same id once the user has dismissed
            // the error dialog, with no retry limit, so complete runs only after a success.
            if (nextResponse.code != 0 || nextResponse.data == null) {
                withContext(Dispatchers.Main){ showNextSongLoadError() }
                requestForNextSong(id, complete)
                return@outside
            }

            mDataList.add(MultiListEntity(1, nextResponse.data!!))
            complete()
        }
    }

    /**
     * 判断距离最后一个广告是否已隔开 step 条数据，需要再插入广告。
     */
    private fun needLoadAd(): Boolean {
        // With fewer than step items, no ad is due; an empty list with step 1 returns false here.
        if (mDataList.size < step) {
            return false
        }

        // Walks backwards from the end; after previous(), nextIndex() equals the index of the
        // element just returned, so find holds the last ad's index or -1.
        var lastIndexOf = mDataList.listIterator(mDataList.size)
            .run {
                var find = -1
                while (hasPrevious()) {
                    val multi = previous()
                    if (multi.itemType == 0) {
                        find = nextIndex()
                        break
                    }
                }
                find
            }

        // Example with step 1 and size 5: an ad at index 2 gives 3 <= 4, so an ad is due, while an
        // ad at index 4 gives 5 <= 4, so it is not; with no ad at all, one is always due.
        return if (lastIndexOf < 0) true else lastIndexOf + step <= mDataList.size - 1
    }

    private fun loadAd() {
        // A loaded ad that has not been inserted yet is kept instead of being requested again; the
        // local extras pass the pager's current width and height.
        if (hasReady) return
        adNatives.setLocalExtra(
            mapOf(
                "key_width" to viewPager2.width,
                "key_height" to viewPager2.height
            )
        )
        adNatives.makeAdRequest()
    }

    /**
     * 只追加下一条数据，不切换当前选中的条目。
     */
    fun requestForNextDataOnly(id: Int? = null, complete: (() -> Unit)? = null) {
        launch {
            when {
                // If the ad slot is due but nativeAd is null, hasReady is still cleared and the
                // flow falls through to a normal data fetch.
                needLoadAd() && hasReady -> {
                    hasReady = false
                    val nativeAd = adNatives.nativeAd
                    if (nativeAd != null) {
                        mDataList.add(MultiListEntity(0, nativeAd))
                        mAdapter.notifyItemChanged(mDataList.size - 1)
                        complete?.invoke()
                        return@launch
                    }
                }
            }

            // After the work, only the last position is refreshed and the next feed ad is
            // preloaded.
            withContext(Dispatchers.Default) { requestForNextDataOnlyWork(id) }

            mAdapter.notifyItemChanged(mDataList.size - 1) // 刷新最后一条
            loadAd() // 预加载下一个信息流广告

            complete?.invoke()
        }
    }

    /**
     * 请求数据并切换到最后一条。
     */
    fun requestForData(
        id: Int? = null,
        complete: () -> Unit
    ) {
        launch {

            // When the user is on an earlier page, no fetch happens and the pager just jumps to
            // the last existing item.
            if (currentIndex == -1 || currentIndex == mDataList.size - 1) {
                // 加载广告
                if (needLoadAd() && hasReady) {
                    hasReady = false
                    val nativeAd = adNatives.nativeAd
                    if (nativeAd != null) {
                        mDataList.add(MultiListEntity(0, nativeAd))
                        mAdapter.notifyDataSetChanged()
                        // The ad branch returns before playback, showHolderAd, loadAd and the
                        // streak alert run.
                        currentIndex = mDataList.size - 1
                        viewPager2.setCurrentItem(currentIndex, true)
                        complete()
                        return@launch
                    }
                }

                withContext(Dispatchers.Default) { requestForDataWork(id) }
            }

            mAdapter.notifyDataSetChanged()
            currentIndex = mDataList.size - 1
            viewPager2.setCurrentItem(currentIndex, true)

            // 延迟播放
            delay(100)

            // playPosition and showHolderAd return silently if the page's holder is not bound yet,
            // so they run only after the 100 ms wait that follows setCurrentItem.
            playPosition(currentIndex)

            // 当前为广告时显示广告
            showHolderAd(currentIndex)
            view.otherButtonRefresh()

            // 信息流加载
            loadAd()
            // 连对提示
            linkCorrectAlert()

        }
    }

    /**
     * 单独显示对应位置的广告
     */
    private fun showHolderAd(position: Int) {
        if (position < 0 || mDataList.size < position + 1) return
        if (mDataList[position].itemType != 0) return
        // ViewPager2's first child is its internal RecyclerView; a position without a bound holder
        // returns null and is skipped.
        val recyclerView = viewPager2.getChildAt(0) as RecyclerView
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            ?: return
        mAdapter.showAd(viewHolder as SongHolder)
    }

    private fun linkCorrectAlert() {
        if (currentIndex < 0 || mDataList.size < currentIndex + 1) return
        if (mDataList[currentIndex].itemType != 1) return
        val item = (mDataList[currentIndex].item as QuestionEntity)
        if (item.continuousState != true) return
        // Cleared before the async work, so the alert shows once per question even though both
        // requestForData and onPageSelected call this.
        item.continuousState = false
        launch {
            // 进行提示
            val adInfoM = withContext(Dispatchers.Main) {
                showLinkCorrectAlert(item)
            }
            // Cancel ends with no reward; otherwise a null info asks for the subject reward, and a
            // present info asks for the ad reward with that ad info.
            if (adInfoM.type == TDADUtils.ResultType.Cancel) return@launch
            showAdCallbackToast(adInfoM.type)
            val entity = if (adInfoM.info == null) {
                withContext(Dispatchers.IO) {
                    requestSubjectReward(item)
                }.data
            } else {
                withContext(Dispatchers.IO) {
                    requestAdReward(adInfoM, item)
                }.data
            }

            // A null reward body stops the flow before the animation and the balance refreshes.
            if (entity == null) return@launch

            // 实时更新首页信息刷新
            val homeInfoEntity =
                withContext(Dispatchers.Default) { fetchHomeInfo() }.data

            withContext(Dispatchers.Main) {
                playRewardAnimation(this@SongAdapterHelper, entity)
            }

            view.balanceRefresh(homeInfoEntity)

            // 彩金码提示
            lotteryCodeAlert()

            // 再次刷新余额
            val homeInfoEntity1 =
                withContext(Dispatchers.Default) { fetchHomeInfo() }.data

            // The balance is fetched and shown twice, once before and once after lotteryCodeAlert.
            view.balanceRefresh(homeInfoEntity1)
        }
    }

    private var lastProgress = 0

    private fun setupPlayAdapter() {
        viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
        viewPager2.adapter = mAdapter
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // 关闭当前翻倍窗口
                view.doubleRewardView().stop()
                view.reviveView().stop()

                // Question pages start their song and refresh the answer and finger; ad pages show
                // the ad, clear both and pause all players.
                if (mDataList[position].itemType == 1) {
                    playPosition(position)
                    view.refreshAnswer(mDataList[position].item as QuestionEntity)
                    view.refreshFinger(mDataList[position].item as QuestionEntity)
                } else {
                    // 广告
                    showHolderAd(position)
                    view.refreshAnswer(null)
                    view.refreshFinger(null)
                    // 暂停音乐
                    GSYVideoManager.onPause()
                }

                val songListSize = mDataList.size
                if (position == songListSize - 1) {
                    //没有更多歌曲数据，继续请求接口
                    if (mDataList[position].itemType == 0)
                    requestForNextDataOnly(nextId)
                }
                currentIndex = position
                view.hiddenFinger()
                // Reset so that the first progress report on the new page is not seen as a drop.
                lastProgress = 0

                linkCorrectAlert()
            }
        })

        mAdapter.setPlayProgressCallback { progress, secondaryProgress, position ->
            if (position == currentIndex) {
                view.progressView().visibility = View.VISIBLE
                view.progressView().setProgress(progress)
                view.progressView().setSecondaryProgress(secondaryProgress)
                // A progress value lower than the previous one on the current page calls
                // refreshFinger again.
                if (progress < lastProgress)
                    view.refreshFinger(
                        mDataList[position].item as? QuestionEntity
                    )
                lastProgress = progress
            } else {
                // Reports from any position other than the current one hide the bar and the
                // finger.
                view.progressView().visibility = View.GONE
                view.hiddenFinger()
                lastProgress = 0
            }
        }
    }

    fun requestForQuestionReward() {
        // Uses currentIndex directly; only question items are rewarded, through the suspending
        // overload that takes the QuestionEntity.
        if (mDataList[currentIndex].itemType != 1) return
        val item = mDataList[currentIndex].item as QuestionEntity
        launch {
            requestForQuestionReward(item)
        }
    }

    /**
     * 进行播放
     */
    private fun playPosition(position: Int) {
        if (position == -1) return
        val recyclerView = viewPager2.getChildAt(0) as RecyclerView
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            ?: return
        (viewHolder as SongHolder).startPlay()
    }

    /**
     * 停止播放
     */
    private fun stopPosition(position: Int) {
        if (position == -1) return
        val recyclerView = viewPager2.getChildAt(0) as RecyclerView
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            ?: return
        (viewHolder as SongHolder).stopPlay()
    }


    override fun onNativeAdLoaded() {
        hasReady = true

        LogUtils.e("信息流加载成功")
    }

    override fun onNativeAdLoadFail(adError: AdError?) {
        hasReady = false

        LogUtils.e("信息流加载失败", adError)
    }

    /**
     * Placed after every property declaration, so setupPlayAdapter and requestForData see
     * initialized fields; hasReady starts false, so the first requestForData always fetches data.
     */
    init {
        setupPlayAdapter()
        requestForData {}
    }

    fun onDestroy() {
        // Cancelling the scope stops pending coroutines before all players are released.
        cancel()
        GSYVideoManager.releaseAllVideos()
    }

    fun onResume() {
        // Everything is paused first, then the current page restarts only if the view is not
        // hidden.
        GSYVideoManager.onPause()
        if (view.getCurrentHidden()) {
            stopPosition(currentIndex)
        } else {
            playPosition(currentIndex)
        }
    }

    fun onPause() {
        GSYVideoManager.onPause()
    }

    fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            stopPosition(currentIndex)
            return
        }
        playPosition(currentIndex)
    }
}
