/*
 * Runs a tab that shows two balance badges and a task list. The list's first row is a capped
 * video-for-diamonds task, and each further row is a daily task. initData fetches home info, the
 * day-task list and the balances in turn, stores them in fields and then calls refreshData, which
 * rebuilds dataList and redraws the adapter. The reward flows (watchVideoAction, and
 * requestForReward through TaskAwardDialog) post a claim and suspend while a reward animation
 * plays. They then show the lottery alert and reload through initData. The lateinit views and the
 * adapter are set in onViewCreated, so refreshData and both reward flows need it to have run
 * first.
 */
package com.draroria.earnmore.tab

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseFragment
import com.draroria.earnmore.dialog.TaskAwardDialog
import com.draroria.earnmore.entity.BalanceEntity
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.entity.TaskEntity
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.otherViews.RedBagView
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.AnimaUtils
import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.lotteryCodeAlert
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.px2pxAuto
import com.draroria.earnmore.utils.showAdCallbackToast
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import me.jessyan.autosize.utils.AutoSizeUtils

class TaskFragment : BaseFragment() {

    /**
     * Stays null until getDayList answers with code 0. Row 0 and watchVideoAction then fall back
     * to 1 allowed try and 0 used.
     */
    private var taskEntity: TaskEntity? = null
    private var balanceEntity: BalanceEntity? = null
    /**
     * Set from the home info on every initData, and false when that call carries no data. It is
     * handed to each TaskAwardDialog.
     */
    private var needWatchVideo = false

    override fun onViewCreated(view: View) {
        // Debounced so that a quick double tap opens the charge page only once.
        ClickUtils.applySingleDebouncing(view.findViewById<View>(R.id.tvEntre)) {
            FlutterMainActivity.startWeb(
                it.context,
                "我的话费",
                "https://h5.example/app/#/pages/callCharge/index"
            )
        }
        // Both badges open the tab with the same title. refreshData later writes their balance
        // text.
        redBag = baseView.findViewById(R.id.redBag)
        redBag.setOnClickListener {
            BusHelper.showFragmentByTitle("提现")
        }
        diamondBag = baseView.findViewById(R.id.diamondBag)
        diamondBag.setOnClickListener {
            BusHelper.showFragmentByTitle("提现")
        }
        val ivLeftLine = baseView.findViewById<ImageView>(R.id.iv_left_line)
        ivLeftLine.loadNetworkImage(Api.Image.taskLeftLine)
        val ivRightLine = baseView.findViewById<ImageView>(R.id.iv_right_line)
        ivRightLine.loadNetworkImage(Api.Image.taskRightLine)

        val vTopStatus = baseView.findViewById<View>(R.id.v_top_status)
        val paramsStatus = vTopStatus.layoutParams
        // Sizes the spacer view to the status bar height, converted with px2pxAuto, so the content
        // starts below the bar.
        paramsStatus.height = BarUtils.getStatusBarHeight().px2pxAuto(requireContext())
        vTopStatus.layoutParams = paramsStatus

        val rcvTask = baseView.findViewById<RecyclerView>(R.id.rcv_task)
        // Built directly on dataList, so refreshData only has to mutate that list and notify.
        mAdapter = object : BaseMultiItemQuickAdapter<MultiListEntity<Any>, BaseViewHolder>(dataList) {
            init {
                // The type keys must match refreshData, which adds MultiListEntity(0, 0) for the
                // header and MultiListEntity(1, task) for each day task.
                addItemType(0, R.layout.item_task_rcv)
                addItemType(1, R.layout.item_task_rcv_other)
            }

            override fun convert(holder: BaseViewHolder, item: MultiListEntity<Any>) {
                when (item.itemType) {
                    0 -> {
                        // The header row ignores its item and reads taskEntity. For example, times
                        // 10 and diamondCount 3 give 7 remaining tries.
                        val configCount = taskEntity?.times ?: 1
                        val diamondCount = taskEntity?.diamondCount ?: 0
                        val countRemain = configCount - diamondCount
                        val ivTaskWechatGreen = holder.getView<ImageView>(R.id.iv_task_wechat_green)
                        ivTaskWechatGreen.loadNetworkImage(Api.Image.taskWechat)
                        // The normal button is always shown here and the timer is hidden. The
                        // remaining-tries check happens in watchVideoAction instead.
                        holder.setGone(R.id.cd_btn_disable, true)
                            .setGone(R.id.cd_btn_normal, false)
                            .setGone(R.id.tv_timer, true)
                        weakTvTimer = WeakReference(holder.getView<TextView>(R.id.tv_timer))

                        holder.getView<View>(R.id.cd_btn_normal).setOnClickListener {
                            watchVideoAction()
                        }
                        holder.setText(R.id.tv_title, taskEntity?.text ?: "")
                            .setText(R.id.tv_count, "今日剩余次数${countRemain}次")

                        val progress = holder.getView<CardView>(R.id.cd_progress)
                        val params = progress.layoutParams
                        // The bar shrinks as tries are used. It is 219dp times remaining over
                        // total, so 7 of 10 gives about 153dp.
                        params.width = AutoSizeUtils.dp2px(context, 219 * (countRemain.toFloat() / configCount))
                        progress.layoutParams = params

                    }

                    1 -> {
                        // Type-1 rows are only ever created from dayTaskList entries, so the cast
                        // holds for them.
                        val task = item.item as TaskEntity.DayTask
                        val iconWechat = holder.getView<ImageView>(R.id.iv_task_wechat_green)
                        iconWechat.loadNetworkImage(Api.Image.taskWechat)
                        val iconSmall = holder.getView<ImageView>(R.id.iv_wechat_small)
                        iconSmall.loadNetworkImage(Api.Image.withdrawWechat)
                        val iconRedBag = holder.getView<ImageView>(R.id.iv_red_bag)
                        iconRedBag.loadNetworkImage(Api.Image.homeRedBag)
                        // State 0 shows the action button and state 1 shows the claim button. Any
                        // other state hides both.
                        holder.setGone(R.id.cd_btn_normal, task.state != 0)
                        holder.setGone(R.id.cd_btn_finish, task.state != 1)
                        holder.getView<View>(R.id.cd_btn_normal).setOnClickListener {
                            // Reward types 2 and 3 switch to the tab at index 0, and type 4 runs
                            // the same ad flow as the header row. Other types do nothing.
                            when (task.rewardType) {
                                3, 2 -> {
                                    BusHelper.showFragmentByIndex(0)
                                }
                                4 -> {
                                    watchVideoAction()
                                }
                            }
                        }
                        holder.getView<View>(R.id.cd_btn_finish).setOnClickListener {
                            // The dialog gets the rw ad scene, and its callback passes the
                            // resulting ad info into requestForReward.
                            val dlg = TaskAwardDialog(requireContext(), task, MyUser.adConfig?.scene?.rw)
                            dlg.needWatchVideo = needWatchVideo
                            dlg.allCallback =  {
                                adInfo -> requestForReward(task, adInfo)
                            }
                            dlg.show()
                        }
                        holder.setText(R.id.tv_title, task.text ?: "")
                            .setText(R.id.tv_count, "${minOf(task.doneTimes ?: 0, task.times ?: 0)}/${task.times ?: 0}")
                            .setText(R.id.tv_money, "x${price(task.reward)}元")
                        val progress = holder.getView<CardView>(R.id.cd_progress)
                        val params = progress.layoutParams
                        // The bar fills 53dp in proportion to progress. For example, 2 done of 4
                        // gives 26.5dp. A null times divides by 1 with a zero numerator, so the
                        // width is 0.
                        params.width = AutoSizeUtils.dp2px(
                            context,
                            53f * (minOf(task.doneTimes ?: 0, task.times ?: 0).toFloat() / (task.times ?: 1))
                        )
                        progress.layoutParams = params
                    }
                }
            }
        }.also {
            rcvTask.layoutManager = LinearLayoutManager(rcvTask.context, RecyclerView.VERTICAL, false)
            rcvTask.adapter = it
        }
    }

    fun watchVideoAction() {
        val configCount = taskEntity?.times ?: 1
        val diamondCount = taskEntity?.diamondCount ?: 0
        val countRemain = configCount - diamondCount
        // With no tries remaining this stops here and the ad is not opened.
        if (countRemain <= 0) {
            return
        }
        // Opens a rewarded ad in the lyb scene. A toast is shown for every callback type, but a
        // claim is posted only when ad info is present.
        TDADUtils.openRewardVideoAd(MyUser.adConfig?.scene?.lyb) {
            showAdCallbackToast(it.type)
            if (it.info != null) {
                launch {
                    val res = withContext(Dispatchers.Default) {
                        // The claim carries the ad's show id and ecpm.
                        postRequest<RewardResultEntity>(
                            "/reward/to/getToDiamond",
                            mapOf(
                                "adId" to it.info.showId, "adrecourcePrice" to it.info.ecpm
                            )
                        )
                    }
                    // A missing or non-zero code aborts with the server message. This includes the
                    // -1 results postRequest builds for network failures.
                    if (res.code == null || res.code != 0) {
                        showToast(res.msg)
                        return@launch
                    }
                    withContext(Dispatchers.Main) {
                        // Suspends until AnimaUtils invokes its end callback. This keeps the
                        // lottery alert and reload after the diamond animation. If the callback
                        // never fires, the rest is skipped.
                        suspendCoroutine<Any?> {
                            AnimaUtils.start(
                                diamondReward = res.data?.allDiamond,
                                diamondView = diamondBag
                            ) {
                                it.resume(null)
                            }
                        }
                    }
                    lotteryCodeAlert()
                    // Passing refreshData as the callback behaves like the default. The elvis in
                    // initData does not call refreshData a second time, because invoke returns
                    // Unit.
                    initData {
                        refreshData()
                    }
                }
            }
        }
    }

    /**
     * Runs the three requests one after another on Dispatchers.Default, not in parallel. The task
     * and balance fields are replaced only on code 0, so a failed call keeps the previous data on
     * screen.
     */
    fun initData(complete: (() -> Unit)? = null) {
        launch {
            val home = withContext(Dispatchers.Default) {
                postRequest<HomeInfoEntity>("/user/user/getIndexUser", null)
            }
            val resultTask = withContext(Dispatchers.Default) {
                postRequest<TaskEntity>("/reward/task/getDayList", null)
            }
            val resultBalance = withContext(Dispatchers.Default) {
                postRequest<BalanceEntity>("/user/user/getAccountBalance", null)
            }
            needWatchVideo = home.data?.watchVideo ?: false
            if (resultTask.code == 0) {
                taskEntity = resultTask.data
            }
            if (resultBalance.code == 0) {
                balanceEntity = resultBalance.data
            }
            // If a callback is given, its Unit result stops the elvis, so only the callback runs.
            // Otherwise refreshData runs.
            complete?.invoke() ?: refreshData()
        }
    }

    /**
     * Claims a day-task reward after the dialog. Without ad info it claims a portion reward and
     * animates only the red packet. With ad info it claims the full task reward, animates both
     * badges, waits for the animation and shows the lottery alert.
     */
    private fun requestForReward(task: TaskEntity.DayTask, adInfo: TDADUtils.AdInfoM) {
        launch {
            showAdCallbackToast(adInfo.type)
            // The no-ad branch does not suspend. It reloads from the animation's end callback and
            // shows no lottery alert.
            if (adInfo.info == null) {
                val result = withContext(Dispatchers.Default) {
                    postRequest<RewardResultEntity>(
                        "/reward/to/getPortionToReceive",
                        mapOf("rewardTaskId" to (task.id ?: 0), "rewardTaskType" to 1)
                    )
                }
                if (result.code == null || result.code != 0) {
                    showToast(result.msg)
                    return@launch
                }
                AnimaUtils.start(
                    redReward = result.data?.portionReward,
                    redBagView = redBag
                ) {
                    initData {
                        refreshData()
                    }
                }
            } else {
                val result = withContext(Dispatchers.Default) {
                    // Sends the ad's show id and ecpm together with the task id, so the reward is
                    // tied to the watched ad.
                    postRequest<RewardResultEntity>(
                        "/reward/to/getTaskToReceive",
                        mapOf(
                            "adId" to adInfo.info.showId,
                            "adrecourcePrice" to adInfo.info.ecpm,
                            "rewardTaskId" to (task.id ?: 0),
                            "rewardTaskType" to 1
                        )
                    )
                }
                if (result.code == null || result.code != 0) {
                    showToast(result.msg)
                    return@launch
                }
                // Waits here so the lottery alert and reload come after both red and diamond
                // animations finish.
                withContext(Dispatchers.Main) {
                    suspendCoroutine<Any?> {
                        AnimaUtils.start(
                            redReward = result.data?.allRed,
                            redBagView = redBag,
                            diamondReward = result.data?.allDiamond,
                            diamondView = diamondBag
                        ) {
                            it.resume(null)
                        }
                    }

                }
                lotteryCodeAlert()
                initData {
                    refreshData()
                }
            }
        }
    }

    /**
     * Rebuilds the rows from the cached fields. The header row is always added, even when
     * taskEntity is null, and null day tasks are skipped.
     */
    private fun refreshData() {
        dataList.clear()
        dataList.add(MultiListEntity(0, 0))
        taskEntity?.dayTaskList?.forEach {
            if (it == null) return@forEach
            dataList.add(MultiListEntity(1, it))
        }
        // Null balances go through price as they are. Only the red-packet figure gets the 元
        // suffix.
        redBag.setTitle(price(balanceEntity?.redPacketBalance) + "元")
        diamondBag.setTitle(price(balanceEntity?.diamondBalance))
        mAdapter.notifyDataSetChanged()
        // Runs after the adapter update so that the other tabs' tags are refreshed from the same
        // moment.
        BusHelper.refreshTabTags()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task;
    }

    private var weakTvTimer: WeakReference<TextView>? = null
    /**
     * Assigned in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: BaseMultiItemQuickAdapter<MultiListEntity<Any>, BaseViewHolder>
    /**
     * The same list instance the adapter was built with, so it is cleared and refilled rather than
     * replaced.
     */
    private val dataList = arrayListOf<MultiListEntity<Any>>()
    private lateinit var redBag: RedBagView
    private lateinit var diamondBag: RedBagView
}

/**
 * Posts to [path] synchronously and parses the body as a [BaseEntity] of [T];
 * network problems are returned as an entity with code -1.
 */
private inline fun <reified T> postRequest(path: String, params: Map<String, Any?>?): BaseEntity<T> {
    // Fails fast with code -1 and no call when the device is offline.
    if (!NetworkUtils.isConnected()) {
        return BaseEntity<T>(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest(path, params, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        // A blocking execute, so every caller wraps this in withContext(Dispatchers.Default) to
        // keep it off the main thread.
        val response = call.execute()
        // Any status other than 200 is logged and turned into a -1 entity carrying the HTTP
        // message.
        if (response.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
            BaseEntity<T>(-1, null, response.message ?: "网络请求错误", false)
        } else {
            val body = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, body)
            // The reified T builds the parameterized type BaseEntity<T>, so data is parsed as T
            // rather than as a generic map.
            GsonUtils.fromJson<BaseEntity<T>>(body, GsonUtils.getType(BaseEntity::class.java, T::class.java))
        }
    } catch (e: Exception) {
        // Any exception, from I/O or from parsing, is returned as a -1 entity instead of being
        // thrown to the caller.
        BaseEntity<T>(-1, null, "网络请求错误", false)
    }
}
