/*
 * Shows a "big red envelope" task card whose grid of daily tasks has an hourly countdown envelope
 * at the front. The constructor inflates the card, finds the TaskFragmentNew hosted by the top
 * MainActivity and sets up a three-column grid. initData then stores a TaskEntity, sorts its
 * dayTaskList and rebuilds the adapter's backing list, showing at most six entries unless the card
 * is expanded. Bound claimable items put their envelope view into a weak-reference list, which one
 * repeating animator rotates back and forth; window attach and detach start and stop that
 * animator. Clicks are passed to the fragment or to a reward dialog.
 */
package com.draroria.earnmore.otherViews

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.msdk.adapter.util.UIUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.CountDownTimerListener
import com.draroria.earnmore.MainActivity
import com.draroria.earnmore.R
import com.draroria.earnmore.dialog.TaskAwardDialog
import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.TaskEntity
import com.draroria.earnmore.tab.TaskFragmentNew
import com.draroria.earnmore.tab.requestForReward
import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api.Image

import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Collections
import kotlin.math.max
import kotlin.math.min

@SuppressLint("SetTextI18n")
class TaskRedEnvelope @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {

    /**
     * Set only by initData; a null value gives an empty grid and hides the expand link.
     */
    private var taskEntity: TaskEntity? = null
    /**
     * Assigned once in initRecyclerView, and then used by refreshes to call notifyDataSetChanged.
     */
    private var mAdapter: BaseQuickAdapter<MultiListEntity<Any>, BaseViewHolder>? = null

    /**
     * Passed to the adapter as its data. Refreshes clear and refill this same list in place and
     * then notify, so the list must never be reassigned.
     */
    private val childTask3DataList by lazy { mutableListOf<MultiListEntity<Any>>() }
    /**
     * Envelope views that the animator rotates. Entries are appended on each bind of a claimable
     * item, and views that have been collected read back as null and are skipped.
     */
    private val childTask3WeakViews by lazy { mutableListOf<WeakReference<View>>() }
    private var baseView: View? = null
    /**
     * Expanded state of the card, toggled by the "more tasks" link; it decides whether the
     * six-entry cap applies.
     */
    private var isOpen = false
    /**
     * Stays null when the top activity is not a MainActivity, and then every call delegated to the
     * fragment does nothing.
     */
    private var fragment: TaskFragmentNew? = null
    private var shakingValueAnimator: ValueAnimator? = null
    /**
     * The countdown listener from the latest type-0 bind, kept so the next bind can unregister it.
     */
    private var hourCountDownListener: CountDownTimerListener? = null

    init {
        // Inflated with a null root, so layout_* attributes on the XML root are not applied when
        // it is added to this FrameLayout.
        baseView = inflate(context, R.layout.item_task_rcv3, null)
        addView(baseView)

        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity is MainActivity) {
            // If several TaskFragmentNew instances are present, the one met last in the list is
            // kept.
            topActivity.supportFragmentManager.fragments.forEach {
                if (it is TaskFragmentNew) {
                    fragment = it
                }
            }
        }

        findViewById<TextView>(R.id.tvTaskTitle).text = "大额红包"
        val mainIv = findViewById<ImageView>(R.id.iv_task_banner)
        mainIv.loadNetworkImage(Image.red_banner)

        val mainIv1 = findViewById<ImageView>(R.id.iv_cloud_left)
        mainIv1.loadNetworkImage(Image.cloud_left)
        val mainIv2 = findViewById<ImageView>(R.id.iv_cloud_right)
        mainIv2.loadNetworkImage(Image.cloud_right)


        // The grid is set up once here, before any data arrives; the height equalizing keeps
        // running on later layouts.
        getRecyclerView()?.apply {
            initRecyclerView(this)
            unifiedViewHeight(this)
        }
    }

    /**
     * The entry point for new data; it may be called repeatedly, and each call rebuilds the list
     * from the given entity.
     */
    fun initData(taskEntity: TaskEntity?) {
        this.taskEntity = taskEntity
        refreshData()
    }

    private fun refreshData() {
        // Views first, so the expand link's visibility matches the entity before the list is
        // rebuilt.
        initViews()
        initRecyclerViewData()
        mAdapter?.notifyDataSetChanged()
    }

    private fun initViews() {
        /**
         * 更多任务
         */
        findViewById<TextView>(R.id.tvMoreTask).apply {
            val paint = this.paint
            paint.flags = Paint.UNDERLINE_TEXT_FLAG//下划线
            text = if (isOpen) {
                "收起更多任务"
            } else {
                "展开更多任务"
            }
            // Replaced on each refresh. A tap flips isOpen, updates the label and rebuilds the
            // list so the six-entry cap is applied or lifted.
            this.setOnClickListener {
                isOpen = !isOpen
                text = if (isOpen) {
                    "收起更多任务"
                } else {
                    "展开更多任务"
                }
                initRecyclerViewData()
                mAdapter?.notifyDataSetChanged()
            }
            // The link only appears when there are more than six tasks, because that is when the
            // collapsed cap can hide any.
            visibility =
                if ((taskEntity?.dayTaskList?.size ?: 0) > 6) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    private fun initRecyclerViewData() {
        childTask3DataList.clear()
        val bigRedEnvelopeList = taskEntity?.dayTaskList
        if (bigRedEnvelopeList != null) {
            // 按状态从大到小排序
            Collections.sort(bigRedEnvelopeList) { task1, task2 ->
                (task2?.state ?: 0) - (task1?.state ?: 0)
            }
        }
        // The first task with a null id becomes the type-0 hourly envelope and always sits at
        // position 0.
        bigRedEnvelopeList?.find { it?.id == null }?.apply {
            childTask3DataList.add(MultiListEntity(0, this))
        }
        if (isOpen) {
            bigRedEnvelopeList?.forEach {
                if (it?.id == null) return@forEach
                childTask3DataList.add(MultiListEntity(1, it))
            }
        } else {
            // The cap counts the hourly entry as well. With the hourly entry and nine id-bearing
            // tasks, collapsed mode keeps the hourly entry plus five tasks.
            bigRedEnvelopeList?.forEach {
                if (childTask3DataList.size >= 6) return@forEach
                if (it?.id == null) return@forEach
                childTask3DataList.add(MultiListEntity(1, it))
            }

        }

    }


    /**
     * 任务红包rcv
     */
    @SuppressLint("SimpleDateFormat")
    private fun initRecyclerView(child3TaskRecyclerView: RecyclerView) {
        val adapter = object : BaseQuickAdapter<MultiListEntity<Any>, BaseViewHolder>(
            R.layout.item_task_big_red_envelope,
            childTask3DataList
        ) {
            override fun convert(
                holder: BaseViewHolder,
                item: MultiListEntity<Any>,
            ) {
                // Relies on every entry wrapping a DayTask, which initRecyclerViewData makes sure
                // of; any other payload would throw a ClassCastException here.
                val bean: TaskEntity.DayTask = item.item as TaskEntity.DayTask
                val isCanSign = bean.state == 1
                holder.setGone(R.id.ivWxIcon, !isCanSign)
                val layoutButtonBg = holder.getView<View>(R.id.layoutButtonBg)
                val cv: CardView? = layoutButtonBg.findViewById(R.id.cv1)
                val btnBg: View? = layoutButtonBg.findViewById(R.id.vTaskChild)
                // Colours from the task's own state: 1 is green and claimable, 0 is red and not
                // yet done, and any other value is grey and already claimed. Type-0 items recolour
                // below from the timer state.
                when (bean.state) {
                    1 -> {
                        cv?.setCardBackgroundColor(
                            Color.parseColor("#1C4C33")
                        )
                        btnBg?.setBackgroundResource(R.drawable.shape_task_child_button_green)
                    }

                    0 -> {
                        cv?.setCardBackgroundColor(
                            Color.parseColor("#861C12")
                        )
                        btnBg?.setBackgroundResource(R.drawable.shape_task_child_button)
                    }

                    else -> {
                        cv?.setCardBackgroundColor(
                            Color.parseColor("#666666")
                        )
                        btnBg?.setBackgroundResource(R.drawable.shape_task_child_button_gray)
                    }
                }

                var title = ""
                when (item.itemType) {
                    0 -> {
                        val sdf = SimpleDateFormat("mm:ss")//时间格式
                        val activityTv = holder.getView<TextView>(R.id.tvTaskChildButton)
                        holder.setText(R.id.tvTaskChildTitle, bean.text ?: "")
                            .setText(R.id.tvMoney, "${bean.reward?.div(10000).price()}元")
                            .getView<View>(R.id.tvRedEnvelopeTimes).visibility = View.INVISIBLE

                        // requireActivity throws if the fragment is not attached. The timer branch
                        // only runs when the fragment is hosted by a MainActivity.
                        if (fragment?.requireActivity() is MainActivity) {
                            val mainActivity = fragment?.requireActivity() as MainActivity
                            // For the hourly envelope, the activity's countdown state replaces
                            // whatever state the task came with.
                            bean.state = if (mainActivity.isCountFinish) 1 else 0
                            title = "领取奖励"
                            holder.setGone(
                                R.id.ivWxIcon,
                                bean.state != 1
                            )


                            val buttonBg = holder.getView<View>(R.id.layoutButtonBg)
                            when (bean.state) {
                                1 -> {
                                    val cv: CardView? = buttonBg.findViewById(R.id.cv1)
                                    cv?.setCardBackgroundColor(
                                        Color.parseColor("#1C4C33")
                                    )
                                    val btnBg: View? = buttonBg.findViewById(R.id.vTaskChild)
                                    btnBg?.setBackgroundResource(R.drawable.shape_task_child_button_green)
                                }

                                0 -> {
                                    val cv: CardView? = buttonBg.findViewById(R.id.cv1)
                                    cv?.setCardBackgroundColor(
                                        Color.parseColor("#861C12")
                                    )
                                    val btnBg: View? = buttonBg.findViewById(R.id.vTaskChild)
                                    btnBg?.setBackgroundResource(R.drawable.shape_task_child_button)
                                }
                            }
                            // A listener is added each time this item is bound, replacing the one
                            // from the previous bind. Ticks keep the
                            // button red and show the time left. On finish the listener marks the
                            // item claimable, starts it shaking and removes itself.
                            hourCountDownListener?.let { mainActivity.removeCounterDownListener(it) }
                            mainActivity.addCounterDownListener(object : CountDownTimerListener {
                                override fun currentTime(millisUntilFinished: Long) {
                                    bean.state = 0
                                    holder.getView<View>(R.id.ivWxIcon).visibility = View.GONE
                                    // One second is added so the label never reads 00:00 while
                                    // time remains. For example, 59,500 ms shows "01:00", and 200
                                    // ms shows "00:01".
                                    title = sdf.format(millisUntilFinished + 1000) + "后可领取" //展示格式为00:00
                                    activityTv.text = title
                                    val buttonBg = holder.getView<View>(R.id.layoutButtonBg)
                                    val cv: CardView? = buttonBg.findViewById(R.id.cv1)
                                    cv?.setCardBackgroundColor(
                                        Color.parseColor("#861C12")
                                    )
                                    val btnBg: View? = buttonBg.findViewById(R.id.vTaskChild)
                                    btnBg?.setBackgroundResource(R.drawable.shape_task_child_button)
                                }

                                override fun isFinish(isFinish: Boolean) {
                                    bean.state = 1
                                    holder.getView<View>(R.id.ivWxIcon).visibility = View.VISIBLE
                                    title = "领取奖励"
                                    activityTv.text = title
                                    val buttonBg = holder.getView<View>(R.id.layoutButtonBg)
                                    val cv: CardView? = buttonBg.findViewById(R.id.cv1)
                                    cv?.setCardBackgroundColor(
                                        Color.parseColor("#1C4C33")
                                    )
                                    val btnBg: View? = buttonBg.findViewById(R.id.vTaskChild)
                                    btnBg?.setBackgroundResource(R.drawable.shape_task_child_button_green)
                                    // The view is made eligible for shaking only when the
                                    // countdown ends, and the animator is then rebuilt.
                                    childTask3WeakViews.add(
                                        WeakReference(
                                            holder.getView<View>(R.id.rlRedEnvelope)
                                        )
                                    )
                                    shakingAnimation()
                                    // The listener removes itself so that finishing does not run
                                    // again for this bind.
                                    mainActivity.removeCounterDownListener(this)
                                }
                            }.also { hourCountDownListener = it })
                        }

                        //点击红包领取奖励
                        //每小时红包领取奖励逻辑
                        holder.getView<View>(R.id.RlTaskChildButton).setOnClickListener(View.OnClickListener {
                            // Taps do nothing until the countdown has finished and state is 1.
                            if (bean.state == 1) {
                                InitUtils.sendEvent(
                                    "renwu_lingjiangli_click",
                                    hashMapOf<String, String>().apply {
                                        (item.item as TaskEntity.DayTask).text?.let {
                                            put((item.item as TaskEntity.DayTask).id.toString(), it)
                                        }
                                    })
                                getHourReward()
                            }
                        })
                        //每小时红包领取奖励逻辑
                        holder.getView<View>(R.id.ivRedEnvelope).setOnClickListener(View.OnClickListener {
                            if (bean.state == 1) {
                                InitUtils.sendEvent(
                                    "renwu_lingjiangli_click",
                                    hashMapOf<String, String>().apply {
                                        (item.item as TaskEntity.DayTask).text?.let {
                                            put((item.item as TaskEntity.DayTask).id.toString(), it)
                                        }
                                    })

                                getHourReward()
                            }
                        })
                        // The title is "领取奖励" if the timer branch ran and empty otherwise. Later
                        // timer callbacks overwrite this text directly.
                        activityTv.text = title
                        activityTv.gravity = Gravity.CENTER
                        // A claimable hourly envelope starts shaking at once, without waiting for
                        // a finish callback.
                        if (bean.state == 1) {
                            childTask3WeakViews.add(
                                WeakReference(
                                    holder.getView<View>(R.id.rlRedEnvelope)
                                )
                            )

                        }
                    }

                    1 -> {
                        holder.setText(R.id.tvTaskChildTitle, bean.text ?: "")
                            .setText(R.id.tvMoney, "${bean.reward.price()}元")
                            .setText(
                                R.id.tvTaskChildButton,
                                when (bean.state) {
                                    1 -> {
                                        "领取奖励"
                                    }

                                    0 -> {
                                        "去完成"
                                    }

                                    else -> {
                                        "已领取"
                                    }
                                }
                            )
                            .setText(
                                R.id.tvRedEnvelopeTimes,
                                "${min(bean.doneTimes ?: 0, bean.times ?: 0)}/${bean.times ?: 0}"
                            )


                        //点击红包领取奖励
                        val clickListener = View.OnClickListener {
                            // State 0 logs an event and dispatches on rewardType: 2 or 3 asks for
                            // the round red bag reward, 4 starts a video, and 5 or 6 switches to
                            // tab 0. Any other type only logs. State 1 opens the reward dialog,
                            // and any other state shows a toast.
                            when (bean.state) {
                                0 -> {
                                    InitUtils.sendEvent(
                                        "renwu_quwancheng_click",
                                        hashMapOf<String, String>().apply {
                                            (item.item as TaskEntity.DayTask).text?.let {
                                                put((item.item as TaskEntity.DayTask).id.toString(), it)
                                            }
                                        })
                                    when (bean.rewardType) {
                                        2, 3 -> getRoundRedBagReward()
                                        4 -> watchVideoAction()
                                        5, 6 -> BusHelper.showFragmentByIndex(0)
                                    }
                                    LogUtils.dTag("taskdev", "bean:$bean")
                                }

                                1 -> {
                                    InitUtils.sendEvent(
                                        "renwu_lingjiangli_click",
                                        hashMapOf<String, String>().apply {
                                            (item.item as TaskEntity.DayTask).text?.let {
                                                put((item.item as TaskEntity.DayTask).id.toString(), it)
                                            }
                                        })

                                    getTaskFinishReward(bean)
                                }

                                else -> {
                                    ToastUtils.showLong("明天再来")
                                }
                            }
                        }
                        // The button and the envelope image share one listener, so both tap
                        // targets act the same.
                        holder.getView<View>(R.id.RlTaskChildButton)
                            .setOnClickListener(clickListener)
                        holder.getView<View>(R.id.ivRedEnvelope)
                            .setOnClickListener(clickListener)


                        if (bean.state == 1) {
                            childTask3WeakViews.add(
                                WeakReference(
                                    holder.getView<View>(R.id.rlRedEnvelope)
                                )
                            )
                        }
                    }
                }
            }
        }

        // Three columns; the six-entry collapsed cap fills at most two rows.
        child3TaskRecyclerView.layoutManager = GridLayoutManager(context, 3)
        child3TaskRecyclerView.adapter = adapter

        mAdapter=adapter
        // Creates the animator at once so that onAttachedToWindow has one to start, even before
        // any view is registered.
        shakingAnimation()
    }

    /**
     * 统一子任务高度
     * @param child3TaskRecyclerView RecyclerView
     */
    private fun unifiedViewHeight(child3TaskRecyclerView: RecyclerView) {
        var targetHeight = 0 //标题文本目标高度
        var rlActivityBgHeight = 0   //圆圈背景目标宽高
        val viewTreeObserver: ViewTreeObserver = child3TaskRecyclerView.viewTreeObserver
        // Runs on every global layout pass, not just once. The grid's children are only measured
        // after the RecyclerView has a non-zero height.
        viewTreeObserver.addOnGlobalLayoutListener {
            if (child3TaskRecyclerView.height > 0) { //测量RecyclerView高度完成回调
                for (position in 0 until child3TaskRecyclerView.childCount) { //循环获取子View中title文本高度中的最大值
                    val tvTaskChildTitleHeight = child3TaskRecyclerView.getChildAt(position).findViewById<View>(R.id.tvTaskChildTitle).height
                    // The tallest title among the attached children wins. For example, heights of
                    // 40, 56 and 48 px give 56 for every item. targetHeight lives across passes,
                    // so it can only grow.
                    targetHeight = max(targetHeight, tvTaskChildTitleHeight)
                    //圆圈背景目标最小宽高
                    val itemView = child3TaskRecyclerView.getChildAt(position).findViewById<View>(R.id.rl_task_child_bg)
                    // Capped at 110 dp. Each loop pass overwrites this value, so the size used
                    // comes from the last child. A 120×100 px child at density 3 (110 dp = 330 px)
                    // gives 100.
                    rlActivityBgHeight =
                        min(min(itemView.width, itemView.height),UIUtils.dp2px(context,110f))  //选择最小的宽或高
                }
                val childTask3TaskRecyclerViewChildCount= child3TaskRecyclerView.childCount
                for (position in 0 until childTask3TaskRecyclerViewChildCount) {
                    val itemTitle = child3TaskRecyclerView.getChildAt(position)
                        .findViewById<View>(R.id.tvTaskChildTitle).layoutParams
                    // Changes the layout params in place without asking for a layout, so the new
                    // sizes show on the next layout pass.
                    itemTitle.height = targetHeight
                    val find = child3TaskRecyclerView.getChildAt(position)
                        .findViewById<View>(R.id.rl_task_child_bg)
                    find.layoutParams.apply {
                        height = rlActivityBgHeight
                        width = rlActivityBgHeight
                    }
                }
            }
        }
    }

    /**
     * Like the other fragment helpers below, this does nothing when no fragment was found.
     */
    private fun watchVideoAction() {
        fragment?.watchVideoAction()
    }

    internal fun guideDoRedEnvelopeTask() {
        fragment?.guideDoRedEnvelopeTask()
    }

    private fun getRecyclerView() =
        baseView?.findViewById<RecyclerView>(R.id.rcv_task_child_red_envelope)

    private fun getHourReward() = fragment?.getHourReward()

    private fun getRoundRedBagReward() = fragment?.getRoundRedBagReward()

    private fun getTaskFinishReward(taskEntity: TaskEntity.DayTask) {
        // The dialog gets the task and the rewarded-video ad scene from the user's ad config, and
        // needWatchVideo falls back to false when there is no fragment.
        val dialog = TaskAwardDialog(context, taskEntity, MyUser.adConfig?.scene?.rw)
        dialog.needWatchVideo = fragment?.needWatchVideo ?: false
        dialog.allCallback = {
            fragment?.run { launch { requestForReward(it, taskEntity) {
                guideDoRedEnvelopeTask()
            } } }
        }
        dialog.show()
    }

    /**
     * 任务按钮抖动动画
     */
    internal fun shakingAnimation() {
        // Any running animator is stopped before it is replaced, so only one ever updates the
        // views.
        shakingValueAnimator?.cancel()
        shakingValueAnimator = ValueAnimator()
        // Angles in degrees: the views swing from 0 to 15, then to -15 and back to 0 every 500 ms,
        // repeating without end.
        shakingValueAnimator?.setFloatValues(
            0f,
            15f,
            -15f,
            0f
        )
        shakingValueAnimator?.duration = 500
        shakingValueAnimator?.cancel()
        shakingValueAnimator?.removeAllUpdateListeners()
        shakingValueAnimator?.setTarget(null)
        shakingValueAnimator?.repeatCount = ValueAnimator.INFINITE
        shakingValueAnimator?.interpolator = AccelerateDecelerateInterpolator()
        shakingValueAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // Every registered view gets the same angle, so all claimable envelopes shake in step.
            childTask3WeakViews.forEach {
                it.get()?.rotation = value
                it.get()?.let { view ->
                    view.rotation = value

                }
            }
        }


        shakingValueAnimator?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After a cancel, isStarted is false again, so coming back to the window restarts the
        // shaking.
        shakingValueAnimator?.takeIf { !it.isStarted }?.start()
    }

    override fun onDetachedFromWindow() {
        // Stops the animator while the card is off screen, so it does not keep updating views that
        // are no longer shown.
        shakingValueAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
