/*
 * Builds the task tab by loading home, day-task, balance, seven-day sign and no-threshold withdraw
 * data, then rebuilding a four-section list that a multi-type adapter renders. initData fetches
 * each source one after another and then runs either its callback or refreshData. refreshData
 * decides, per section, whether to keep a placeholder, swap in a real task view or drop the
 * section, and it also updates both balance badges. The ad-driven reward paths go through
 * TDADUtils and the fetch calls, then reload through initData. The companion counters are shared
 * across instances and limit how often the reward prompt appears.
 */
package com.draroria.earnmore.tab

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.msdk.adapter.util.UIUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.DismissListener
import com.draroria.earnmore.GuideDialog
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseFragment
import com.draroria.earnmore.dialog.CommonAlertDialog
import com.draroria.earnmore.dialog.DiamondAdGuideDialog
import com.draroria.earnmore.entity.BalanceEntity
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.HourTaskAdReward
import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.OtherWithdrawEntity
import com.draroria.earnmore.entity.Sign7ListEntity
import com.draroria.earnmore.entity.TaskEntity
import com.draroria.earnmore.entity.WithdrawEverydayEntity
import com.draroria.earnmore.otherViews.RedBagView
import com.draroria.earnmore.otherViews.TaskDailyEarn
import com.draroria.earnmore.otherViews.TaskNoThreshold
import com.draroria.earnmore.otherViews.TaskRedEnvelope
import com.draroria.earnmore.otherViews.TaskSign
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.showAdCallbackToast
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.Api
import com.m7.imkfsdk.view.SpaceItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

class TaskFragmentNew : BaseFragment() {
    /**
     * Set in onViewCreated, so refreshData and getDiamondBag must not run before the view exists.
     */
    lateinit var diamondBag: RedBagView
    private var isOpen: Boolean = false
    /**
     * The adapter gets this same list object, so refreshData edits it in place and then calls
     * notifyDataSetChanged. Each entry's itemType is 0 to 3, one per section.
     */
    private val taskList: ArrayList<MultiListEntity<Any>> by lazy { ArrayList<MultiListEntity<Any>>() }
    /**
     * task3 can stay null (see initTask), and refreshData only swaps in a view that is non-null.
     */
    private var task1: TaskSign? = null
    private var task2: TaskDailyEarn? = null
    private var task3: TaskRedEnvelope? = null
    private var task4: TaskNoThreshold? = null
    /**
     * Replaced only when the balance request returns code 0; its redPacketBalance and
     * diamondBalance feed the two badges.
     */
    private var balanceEntity: BalanceEntity? = null
    /**
     * Set by initData only from a code-0 day-task response. Its times and diamondCount decide how
     * many videos remain, and callers use 1 and 0 when it is null.
     */
    var taskEntity: TaskEntity? = null
    private lateinit var mAdapter: BaseMultiItemQuickAdapter<MultiListEntity<Any>, BaseViewHolder>
    lateinit var redBag: RedBagView
    /**
     * Rebuilt from signList on each successful sign fetch, with one itemType-0 entry per day; a
     * failed fetch keeps the old entries.
     */
    private val signDataList7: MutableList<MultiListEntity<Sign7ListEntity.Sign>> by lazy {
        mutableListOf<MultiListEntity<Sign7ListEntity.Sign>>()
    }
    var sign7ListEntity: Sign7ListEntity? = null
    /**
     * Holds the day entries of today's no-threshold record as returned by getNoThresholdData,
     * padded to at least six.
     */
    val noThresholdList: MutableList<OtherWithdrawEntity.Day> by lazy {
        mutableListOf<OtherWithdrawEntity.Day>()
    }
    private var commonAlertDialog: CommonAlertDialog? = null
    /**
     * Taken from the home watchVideo flag on every initData, and false when the home data is null,
     * whatever the response code.
     */
    var needWatchVideo: Boolean = false
        private set
    private var diamondAdGuideDialog: DiamondAdGuideDialog? = null
    /**
     * Increased by the number of state-1 day tasks each time refreshData runs;
     * guideGetRewardDialog compares it with the companion counter.
     */
    private var checkAwardsAvailable = 0
    /**
     * Read once, when the fragment instance is constructed.
     */
    var scene = MyUser.adConfig?.scene?.sign

    companion object {
        /**
         * numberOfAwardsAvailable is the count at which the reward prompt was last shown, and
         * getHourReward lowers it by one. isSwitchIn lets refreshData show that prompt once, until
         * something sets it back to true.
         */
        var numberOfAwardsAvailable = 0
        var isSwitchIn: Boolean = true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_new
    }

    /**
     * Both badges switch to the fragment with the same title. initTask runs before
     * initRecyclerView so the adapter is attached to a list that already holds its four
     * placeholders; no data is loaded here.
     */
    override fun onViewCreated(view: View) {
        redBag = baseView.findViewById(R.id.redBag)
        redBag.setOnClickListener {
            BusHelper.showFragmentByTitle("提现")
        }
        diamondBag = baseView.findViewById(R.id.diamondBag)
        diamondBag.setOnClickListener {
            BusHelper.showFragmentByTitle("提现")
        }
        initTask()
        initRecyclerView()
    }

    /**
     * Looked up on every call; if it returns null, initRecyclerView skips all view setup but still
     * stores the adapter.
     */
    private fun getRecyclerView(): RecyclerView? {
        return baseView.findViewById(R.id.rcv_task)

    }

    /**
     * Creates the section views and four placeholders MultiListEntity(i, i) for i = 0..3.
     */
    private fun initTask() {
        task1 = TaskSign(requireContext())
        task2 = TaskDailyEarn(requireContext())
        // task3 is created only when taskEntity already holds a non-empty dayTaskList. A null list
        // yields a null size, which counts as 0, so task3 stays null and refreshData never shows
        // that view.
        task3 = taskEntity?.dayTaskList?.size.let { if (it ?: 0 > 0) { TaskRedEnvelope(requireContext()) } else null }
        task4 = TaskNoThreshold(requireContext())

        taskList.clear()
        for (i in 0..3) {
            taskList.add(MultiListEntity(i, i))
        }

    }

    /**
     * Runs five requests in sequence on Dispatchers.Default. When a callback is given it replaces
     * refreshData, so any caller that passes one must refresh the UI itself.
     */
    fun initData(complete: (() -> Unit)? = null) {
        launch {

            val withContext = withContext(Dispatchers.Default) {
                fetchHomeInfo()
            }
            val home = withContext.data as HomeInfoEntity?
            needWatchVideo = home?.watchVideo ?: false
            val taskResult =
                withContext(Dispatchers.Default) { fetchDayTasks() }
            val taskEntity =
                withContext(Dispatchers.Default) { fetchBalance() }
            if (taskResult.code == 0) {
                this@TaskFragmentNew.taskEntity = taskResult.data as TaskEntity?
            }
            if (taskEntity.code == 0) {
                balanceEntity = taskEntity.data as BalanceEntity?
            }
            if (withContext.code == 0) {
                // signState becomes false when the home data is null, even on code 0.
                Api.SP.signState = home?.signState ?: false
            }

            val result = withContext(Dispatchers.Default) {
                fetchSign7List()
            }

            // On a non-zero code, the previous sign7ListEntity and signDataList7 are kept.
            if (result.code == 0) {
                sign7ListEntity = result.data as Sign7ListEntity?
                signDataList7.clear()
                sign7ListEntity?.signList?.forEach {
                    signDataList7.add(MultiListEntity(0, it))
                }
            }

            // 获取无门槛数据
            getNoThresholdData()?.let {
                // Replaced only when getNoThresholdData returns a list; a null result keeps the
                // previous entries.
                noThresholdList.clear()
                noThresholdList.addAll(it)
            }

            if (complete != null) {
                complete()
            } else {
                refreshData()
            }
        }
    }

    /**
     * Spacing is 15 and 30 dp converted to pixels; the adapter receives this fragment and the
     * shared taskList.
     */
    private fun initRecyclerView() {
        val adapter = TaskFragmentNewAdapter(this, taskList)
        getRecyclerView()?.addItemDecoration(
            SpaceItemDecoration(
                UIUtils.dp2px(context, 15f),
                UIUtils.dp2px(context, 30f)
            )
        )

        getRecyclerView()?.layoutManager = LinearLayoutManager(context)
        getRecyclerView()?.adapter = adapter
        this.mAdapter = adapter
    }


    /**
     * 观看视频
     */
    fun watchVideoAction() {
        // Example: times 5 and diamondCount 6 give -1, which shows a toast and stops. diamondCount
        // 5 gives 0 and still opens the ad. With no taskEntity, 1 - 0 keeps the path open.
        val time = taskEntity?.times ?: 1
        val count = taskEntity?.diamondCount ?: 0
        if (time - count < 0) {
            ToastUtils.showLong("明日再来")
            return
        }
        // The toast for the callback type is shown in every case; watchVideoResult runs only when
        // the callback carries info.
        TDADUtils.openRewardVideoAd(MyUser.adConfig?.scene?.lyb) {
            showAdCallbackToast(it.type)
            if (it.info != null) {
                // count + 1: the count captured before the ad doesn't include the video just watched.
                launch { watchVideoResult(it, count + 1) }

            }

        }
    }

    /**
     * Credits the reward to both cached balances before the server call, preferring allReward,
     * then reward, then 0.0. For example, a diamondBalance of 2.0 with an allReward of 0.5 shows
     * 2.5 at once. If taskEntity or balanceEntity is null, the safe-call assignment does not
     * evaluate its right side, so that balance is skipped.
     */
    fun requestForReward(
        task: TaskEntity.DayTask,
        adInfo: TDADUtils.AdInfoM,
        complete: (() -> Unit)? = null
    ) {
        launch {
            val result = withContext(Dispatchers.Default) {
                taskEntity?.diamondBalance =
                    taskEntity!!.diamondBalance + (task.allReward ?: task.reward ?: 0.0)
                balanceEntity?.diamondBalance =
                    (balanceEntity!!.diamondBalance ?: 0.0) + (task.allReward ?: task.reward ?: 0.0)

                fetchRewardResult(adInfo, task, null)
            }
            // The toast shows the server message on a non-zero code, but the data is reloaded
            // either way.
            showToast(if (result.code != 0) result.msg else "领取成功")

            // Without a complete callback, this marks the matching task as state 3 on the freshly
            // loaded taskEntity and then refreshes. return@forEach ends only the current
            // iteration, so every task with that id gets marked.
            initData {

                if (complete != null) complete() else {
                    this@TaskFragmentNew.taskEntity?.dayTaskList?.forEach {
                        if (it?.id == task.id) {
                            it?.state = 3
                            return@forEach
                        }
                    }


                    refreshData()
                }
            }


        }
    }

    /**
     * Starts again from four placeholders. For each section it then either removes the placeholder
     * and appends the real view at the end, or drops the section. Example: if no sign day has
     * state 0 or 3, the type-0 placeholder goes and task1 is appended after the other
     * placeholders.
     */
    fun refreshData() {
        taskList.clear()
        for (i in 0..3) {
            taskList.add(MultiListEntity(i, i))
        }


        val signCheck = sign7ListEntity?.signList?.firstOrNull {
            (it.toReceiveState == 0) || (it.toReceiveState == 3)
        }

        if (signCheck == null && task1!=null) {

            taskList.firstOrNull { it.itemType == 0 }?.let {
                taskList.remove(it)
            }

            taskList.add(MultiListEntity(0, task1!!))
        }


        // A null signList removes type 0 entirely. This includes a task1 entry just appended
        // above, since a null list also leaves signCheck null.
        if (sign7ListEntity?.signList == null) {
            taskList.firstOrNull { it.itemType == 0 }?.let {
                taskList.remove(it)
            }

        }

        // Example: times 3 with diamondCount 3 swaps in task2, while diamondCount 2 keeps the
        // placeholder.
        val time = taskEntity?.times ?: 1
        val count = taskEntity?.diamondCount ?: 0

        if (count >= time && task2!=null) {
            taskList.firstOrNull { it.itemType == 1 }?.let {
                taskList.remove(it)
            }

            taskList.add(MultiListEntity(1, task2!!))
        }

        // An empty day-task list swaps in task3 if it exists; a null list drops section 2 in the
        // next step.
        if (taskEntity?.dayTaskList?.isEmpty() == true && task3!=null) {
            taskList.firstOrNull { it.itemType == 2 }?.let {
                taskList.remove(it)
            }

            taskList.add(MultiListEntity(2, task3!!))
        }



        if (taskEntity?.dayTaskList == null) {
            taskList.firstOrNull { it.itemType == 2 }?.let {

                taskList.remove(it)
            }

        }



        // Section 3 is removed when the withdraw activity switch is off; the coroutine below
        // checks only list size before appending task4.
        if (!Api.SP.withdrawActivitySwitch) {
            taskList.firstOrNull { it.itemType == 3 }?.let {

                taskList.remove(it)
            }

        }


        launch {
            val list = mutableListOf<MultiListEntity<Any>>()

            val multiListEntities = mutableListOf<MultiListEntity<Any>>()
            // If any day has a receive type other than 2, each day is tagged with its own type (0
            // when null); only when all days are type 2 are they tagged -1. Entries tagged -1 or 2
            // are then collected. Examples: types [0, 1, 3] collect none, so task4 is shown. [0,
            // 2] collects one and [2, 2] collects two, so neither shows it. An empty list shows
            // task4.
            noThresholdList.forEach {
                when {
                    noThresholdList.any { it1 -> it1.withdrawalActivityToReceiveType != 2 } -> {
                        multiListEntities.add(
                            MultiListEntity(
                                it.withdrawalActivityToReceiveType
                                    ?: 0, it
                            )
                        )
                    }
                    it.withdrawalActivityToReceiveType == 2 -> {
                        multiListEntities.add(MultiListEntity(-1, it))
                    }
                }
            }

            multiListEntities.forEach {
                if (it.itemType == -1 ||it.itemType == 2 ) {
                    list.add(it)
                }
            }
            if (list.size <= 0 && task4!=null) {
                taskList.firstOrNull { it.itemType == 3 }?.let {
                    taskList.remove(it)
                }

                taskList.add(MultiListEntity(3, task4!!))
            }
        }



        // The badges show price() of each balance, and the red-packet badge adds a unit suffix.
        mAdapter.notifyDataSetChanged()
        redBag.setTitle("${price(balanceEntity?.redPacketBalance)}元")
        diamondBag.setTitle(price(balanceEntity?.diamondBalance))


        BusHelper.refreshTabTags()

        // Picks the state-1 task with the largest allReward, skipping null ids and null rewards.
        // Ties keep the first one, and since the maximum starts at 0.0, rewards of 0 or less are
        // never picked. Example: allReward values 300, 500, 500 select the second task.
        var availableItem: TaskEntity.DayTask? = null

        var maxAllReward = 0.0
        taskEntity?.dayTaskList?.forEach { it ->
            if (it?.id == null) {
                return@forEach
            }
            if (it.state == 1) {
                val num = it.allReward ?: return@forEach
                if (maxAllReward < num) {
                    maxAllReward = num
                    availableItem = it
                }
            }
        }

        // Counts every state-1 task, including ones skipped above for a null id or reward.
        taskEntity?.dayTaskList?.forEach {
            if (it?.state == 1) checkAwardsAvailable++
        }

        // The prompt needs a candidate, both simplify switches off and isSwitchIn still true;
        // isSwitchIn is then cleared.
        if (availableItem != null &&
            !Api.SP.simplifySwitchA && !Api.SP.simplifySwitchB) {
            if (isSwitchIn) {
                guideGetRewardDialog(checkAwardsAvailable, availableItem!!)
                isSwitchIn =false
            }
        }
    }

    /**
     * 领取红包
     */
    fun getHourReward() {
        // Loads the sign-scene ad and the daily withdraw info, then takes the first day task whose
        // state is null, which may be none. Nothing further happens when the ad returns no info.
        launch {
            val adM = withContext(
                Dispatchers.Default
            ) { openRewardAdInfo(MyUser.adConfig?.scene?.sign) }

            val withdrawResult = withContext(Dispatchers.IO) {
                fetchWithdrawEveryDay()
            }
            val withdraw = withdrawResult.data as WithdrawEverydayEntity?

            val taskItem = this@TaskFragmentNew.taskEntity?.dayTaskList?.firstOrNull { it?.state == null }

            if (adM.info != null) {

                val result = withContext(Dispatchers.IO) {
                    fetchRewardResult(adM, taskItem, withdraw)
                }

                if (result.code != 0) {
                    showToast(result.msg)
                } else {
                    withContext(Dispatchers.Main) {
                        var diaowenflag = false
                        var awardresult = 0.0
                        // When flag is true the message names the credited amount, otherwise the
                        // amount that can be withdrawn today; result falls back to 0.0.
                        diaowenflag =
                            (result.data as HourTaskAdReward?)?.flag ?: false //吊稳开关，true-到账， false-提现
                        awardresult =
                            if ((result.data as HourTaskAdReward?)?.result != null) (result.data as HourTaskAdReward?)!!.result!! else 0.0 // 到账金额，只有flag=true才到账
                        if (diaowenflag) {
                            showToast("恭喜您获得${awardresult}元")
                        } else {
                            showToast("视频领取成功,今日可提现${awardresult}元")
                        }
                    }
                }

                // The counter drops and data reloads whether or not the reward call succeeded. The
                // callback clears isOpen and runs RefreshAfterRedBag in place of refreshData.
                numberOfAwardsAvailable -= 1
                initData {
                    isOpen = false
                    RefreshAfterRedBag(this@TaskFragmentNew)()
                }


            }
        }


    }

    /**
     * The dialog's action starts watchVideoAction and then closes the dialog; complete runs from
     * the dialog's dismiss listener.
     */
    fun guideWatchVideo(context: Context, complete: (() -> Unit)? = null) {
        val dialog = CommonAlertDialog(
            context,
            "50",
            null,
            "钻石提现秒到账",
            false
        )
        dialog.addDialogListener(object : GuideDialog {
            override fun action() {
                watchVideoAction()
                dialog.dismiss()
            }

        })
        dialog.dismissListener(object : DismissListener {
            override fun dismiss() {
                complete?.invoke()
            }
        })
        dialog.show()
        commonAlertDialog = dialog
    }

    /**
     * 引导继续观看视频
     */
    fun guideContinueWatchVideo(current: Int, times: Int) {
        // Skipped under either simplify switch. Otherwise the dialog appears only when times
        // exceeds current, for example current 3 of times 5.
        if (Api.SP.simplifySwitchA || Api.SP.simplifySwitchB) {
            return
        }
        val count = times - current
        if (count > 0) {
            val dialog = DiamondAdGuideDialog(requireContext(), current)
            dialog.addDialogListener(object : GuideDialog {
                override fun action() {
                    watchVideoAction()
                    dialog.dismiss()
                }

            })
            dialog.show()
            diamondAdGuideDialog = dialog
        }
    }

    /**
     * 引导领取红包
     */
    fun guideDoRedEnvelopeTask() {
        // Skipped under either simplify switch, or when dayTaskList is null or empty.
        if (Api.SP.simplifySwitchA || Api.SP.simplifySwitchB) {
            return
        }
        // With no state-1 task, the dialog points to the first state-0 task and the runs it still
        // needs. Otherwise it reports an unclaimed red packet and hands availableItem to the
        // action.
        val availableItem = taskEntity?.dayTaskList?.firstOrNull { it?.state == 1 }
        if ((taskEntity?.dayTaskList?.size ?: -1) <= 0) {
            return
        }
        if (availableItem == null) {
            val nextItem = taskEntity?.dayTaskList?.firstOrNull { it?.state == 0 }

            val context = context ?: return
            nextItem ?: return
            // Example: allReward 5000 gives "0.5" and null gives "0.0". times 3 with doneTimes 1
            // gives 2 more runs, and doneTimes above times is clamped to 0.
            val topContent = ((nextItem!!.allReward?.toDouble() ?: 0.0) / 10000).toString()

            val times = nextItem!!.times ?: 1
            val doneTimes = nextItem!!.doneTimes ?: 1
            val diff = times - doneTimes

            val countDescContent = "再完成${max(diff, 0)}次可领"
            val dialog =
                CommonAlertDialog(
                    context,
                    topContent,
                    countDescContent,
                    "红包"
                )
            dialog.addDialogListener(GuideDoRedEnvelopeTaskFirstAction(nextItem, this@TaskFragmentNew, dialog)) // 传递对应的元素
            dialog.show()
            commonAlertDialog = dialog
        } else {
            val context = context ?: return
            val dialog =
                CommonAlertDialog(
                    context,
                    "50",
                    "还有红包未领取",
                    "钻石提现秒到账",
                    false
                )
            dialog.addDialogListener(GuideDoRedEnvelopeTaskAvailableAction(availableItem, this@TaskFragmentNew, dialog))

            dialog.show()
            commonAlertDialog = dialog
        }
    }

    private fun guideGetRewardDialog(
        checkAwardsAvailable: Int,
        availableItem: TaskEntity.DayTask
    ) {
        // The prompt appears only when checkAwardsAvailable exceeds the shared counter, and the
        // counter is then raised to it even if no dialog shows. A null reward skips the dialog.
        // Example: allReward null with reward 20000 shows "2.0".
        if (checkAwardsAvailable > numberOfAwardsAvailable) {
            context?.let {
                if (availableItem.reward?.toInt() ?: -1 >= 0) {
                    val topContent =
                        ((availableItem.allReward ?: availableItem.reward?.toDouble()
                            ?: 10000.0) / 10000).toString()
                    val dialog =
                        CommonAlertDialog(
                            it,
                            topContent,
                            "恭喜获得",
                            "红包"
                        )
                    dialog.addDialogListener(GuideGetRewardDialogAction(availableItem, this@TaskFragmentNew, dialog))
                    dialog.show()
                    commonAlertDialog = dialog
                }
            }
            numberOfAwardsAvailable = checkAwardsAvailable
        }

    }

    fun getRoundRedBagReward() {
        launch { roundRedBagRewardSequence() }
    }

    /**
     * 强制展示引导提现秒到帐对话框
     */
    fun retentionDialog(complete: (() -> Unit)? = null) {
        // Does nothing, not even complete, when the fragment has no context. Example: times 5 with
        // diamondCount 5 leaves 0 and calls complete straight away.
        context?.let {
            val time = taskEntity?.times ?: 1
            val count = taskEntity?.diamondCount ?: 0
            if (time - count > 0) {
                if (Api.SP.simplifySwitchA || Api.SP.simplifySwitchB) {
                    complete?.invoke()
                    return
                }
                guideWatchVideo(it, RetentionDialogCallback(complete))
            } else {
                complete?.invoke()
            }
        }
    }

    fun getRedBag(): View {
        return redBag
    }

    fun getDiamondBag(): View {
        return diamondBag
    }

    /**
     * Pads the fetched records to five, labels them with weekday names from two days back to two
     * days ahead, and tags their item types. Only today's record (index 2) shapes the result: its
     * day list, padded to six.
     */
    private suspend fun getNoThresholdData(): MutableList<OtherWithdrawEntity.Day>? {
        val withContext =
            withContext(Dispatchers.Default) { fetchNoThresholdList() }
        val list = mutableListOf<OtherWithdrawEntity>()
        (withContext.data as MutableList<OtherWithdrawEntity>?)?.forEach(list::add) // 取数据
        // After this loop the list is never empty, so the isNotEmpty branch always runs and
        // itemList ends with five entries, which keeps itemList[2] valid.
        while (list.size < 5) {
            list.add(OtherWithdrawEntity(null, null, 2))
        }
        val itemList = mutableListOf<MultiListEntity<Any>>()
        if (list.isNotEmpty()) {
            itemList.apply {
                clear()
                // Offsets are whole days in milliseconds; 24 * 3600 * 1000 * 2 = 172,800,000 stays
                // within Int range.
                list[0].day =
                    TimeUtils.getChineseWeek(System.currentTimeMillis() - 24 * 3600 * 1000 * 2)
                add(
                    MultiListEntity(
                        list[0].withdrawalActivityToReceiveType ?: 0,
                        list[0]
                    )
                )

                list[1].day =
                    TimeUtils.getChineseWeek(System.currentTimeMillis() - 24 * 3600 * 1000)
                add(
                    MultiListEntity(
                        list[1].withdrawalActivityToReceiveType ?: 0,
                        list[1]
                    )
                )

                list[2].day = TimeUtils.getChineseWeek(System.currentTimeMillis())
                // Today is tagged -1 when its type is 2, while the two future days are always
                // tagged 2.
                if (list[2].withdrawalActivityToReceiveType != 2) {
                    add(
                        MultiListEntity(
                            list[2].withdrawalActivityToReceiveType ?: 0,
                            list[2]
                        )
                    )
                } else {
                    add(
                        MultiListEntity(
                            -1,
                            list[2]
                        )
                    )
                }

                list[3].day = TimeUtils.getChineseWeek(System.currentTimeMillis() + 24 * 3600 * 1000)
                add(MultiListEntity(2, list[3]))

                list[4].day =
                    TimeUtils.getChineseWeek(System.currentTimeMillis() + 24 * 3600 * 1000 * 2)
                add(MultiListEntity(2, list[4]))
            }
        }
        // only a mutable list from the entity is padded in place and returned
        val days = ((itemList[2].item as OtherWithdrawEntity).withdrawalActivityRedPacketVos
            ?: emptyList()) as? MutableList<OtherWithdrawEntity.Day>
        if (days != null) {
            // Example: four days get Day(4, null, 2) and Day(5, null, 2), each using the current
            // size as its index.
            while (days.size < 6) {
                days.add(OtherWithdrawEntity.Day(days.size, null, 2))
            }
        }
        return days
    }

}
