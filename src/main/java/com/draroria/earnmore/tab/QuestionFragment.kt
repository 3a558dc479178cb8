/*
 * Hosts a quiz screen: it shows balance views, withdraw and bonus buttons, a barrage overlay and
 * one question with tappable answer rows. QuestionHandler is created with this fragment as its
 * IQuestionView and drives the quiz through the callbacks at the bottom (refreshAnswer,
 * refreshFinger, balanceRefresh, otherButtonRefresh and the view getters). Network results come
 * back through launch/withContext blocks and are applied through the setX helpers, which store the
 * entity and then push it into the matching view. currentQuestion is the shared state read by the
 * adapter's binding code, the row click handler and the finger helpers.
 */
package com.draroria.earnmore.tab

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.R
import com.draroria.earnmore.barrage.BarrageView
import com.draroria.earnmore.base.BaseFragment
import com.draroria.earnmore.dialog.LotteryDrawDialog
import com.draroria.earnmore.dialog.WithdrawEverydayPopup
import com.draroria.earnmore.entity.EventEntity
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.PrePrizeEntity
import com.draroria.earnmore.entity.QuestionEntity
import com.draroria.earnmore.entity.WithdrawEverydayEntity
import com.draroria.earnmore.otherViews.AnswerView
import com.draroria.earnmore.otherViews.BoxButton
import com.draroria.earnmore.otherViews.CorrectLinkView
import com.draroria.earnmore.otherViews.CustomSwitch
import com.draroria.earnmore.otherViews.DoubleRewardView
import com.draroria.earnmore.otherViews.QuestionWithdrawButton
import com.draroria.earnmore.otherViews.RedBagView
import com.draroria.earnmore.otherViews.ReviveView
import com.draroria.earnmore.otherViews.SignButton
import com.draroria.earnmore.otherViews.WithdrawEverydayButton
import com.draroria.earnmore.tab.question.IQuestionView
import com.draroria.earnmore.tab.question.QuestionHandler
import com.draroria.earnmore.tab.question.SongAdapterHelper
import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.px2pxAuto
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lifecycle order matters: onViewCreated finds every view and builds the handler before any
 * request starts, and the EventBus registration made there is undone in onDestroy.
 */
class QuestionFragment : BaseFragment(), IQuestionView {
    /**
     * Null until the request started in onViewCreated returns, so every use goes through ?. and is
     * skipped before then.
     */
    private var mSongAdapterHandler: SongAdapterHelper? = null
    private lateinit var mQuestionHandler: QuestionHandler

    lateinit var mRedBagView: RedBagView
    lateinit var mDiamondView: RedBagView
    lateinit var mSwitch: CustomSwitch
    lateinit var mBarrageView: BarrageView

    //红包当前的余额，钻石当前的余额
    lateinit var tvRedTag: TextView
    lateinit var rlRedTag: View
    lateinit var rlDiamondTag: View
    lateinit var tvDiamondTag: TextView
    lateinit var mBoxButton: BoxButton
    lateinit var mSignButton: SignButton
    private lateinit var rlCover: RelativeLayout
    private lateinit var mWithdrawEverydayButton: WithdrawEverydayButton
    private lateinit var viewPager2: ViewPager2
    private var mValueAnimator: ValueAnimator? = null
    private var mWithdrawEveryDay: WithdrawEverydayEntity? = null
    private var homeInfo: HomeInfoEntity? = null

    private lateinit var mQuestionWithdrawBtn: QuestionWithdrawButton
    private var prePrizeInfo: PrePrizeEntity? = null
    private lateinit var mReviveView: ReviveView
    private lateinit var mDoubleRewardView: DoubleRewardView
    private lateinit var mCorrectLinkView: CorrectLinkView
    //题目的答案

    private lateinit var rcvAnswer: RecyclerView
    /**
     * Set only by refreshAnswer and refreshFinger; a null value hides the title, answer list and
     * correct-link view.
     */
    private var currentQuestion: QuestionEntity? = null
    private lateinit var tvQuestionTitle: TextView

    //////Answer
    private lateinit var ivAnswerFinger: ImageView
    /**
     * Filled while binding the row whose text equals the correct answer; held weakly so a recycled
     * or detached row is not kept alive.
     */
    private var weakAnswerView: WeakReference<AnswerView>? = null

    /**
     * The red-bag title gets a currency suffix appended, while the diamond title is the bare
     * formatted value.
     */
    private fun setHomeInfo(value: HomeInfoEntity?) {
        homeInfo = value
        mRedBagView.setTitle(price(homeInfo?.redPacketBalance) + "元")
        mDiamondView.setTitle(price(homeInfo?.diamondBalance))
    }

    private fun setPrePrizeInfo(value: PrePrizeEntity?) {
        prePrizeInfo = value
        mQuestionWithdrawBtn.info = prePrizeInfo
    }

    private fun setMWithdrawEveryDay(value: WithdrawEverydayEntity?) {
        mWithdrawEveryDay = value
        //刷新按钮
        mWithdrawEverydayButton.info = value
    }

    private lateinit var mRcvAdapter: BaseQuickAdapter<String, BaseViewHolder>

    /**
     * Views and the adapter must exist before initData, because its completion calls
     * refreshQuestion, which touches the list and title.
     */
    override fun onViewCreated(view: View) {
        setupViews()
        setupRecyclerView()
        initData()
        EventBus.getDefault().register(this)
        mQuestionHandler.startCheckLaunchAlert()
        launch {
            val number = withContext(Dispatchers.IO) {
                DrawSpaceRequest()()
            }
            // The count from the response is passed to SongAdapterHelper, falling back to 3 when
            // the response carries no data.
            mSongAdapterHandler = SongAdapterHelper(this@QuestionFragment, number.data ?: 3)
        }
    }

    //红包提现
    private fun requestToRefreshLeftQuestionButton() {
        launch {
            val server = withContext(Dispatchers.IO) {
                PrePrizeRequest()()
            }
            setPrePrizeInfo(server.data)
        }
    }

    //每日提现
    fun requestToRefreshRightQuestionButton() {
        launch {
            val server = withContext(Dispatchers.IO) {
                fetchWithdrawEveryDay()
            }
            setMWithdrawEveryDay(server.data)
        }
    }

    /**
     * At first load currentQuestion is normally still null, so refreshQuestion here hides the
     * question area until the handler supplies a question.
     */
    private fun initData() {
        requestForIndexInfo {
            refreshQuestion()
        }
    }

    /**
     * The optional completion runs after the balances are applied, whether or not data came back.
     */
    private fun requestForIndexInfo(complete: (() -> Unit)? = null) {
        launch {
            val server = withContext(Dispatchers.Default) {
                IndexInfoRequest()()
            }
            setHomeInfo(server.data)
            // signState is written only when data arrived, so a failed fetch keeps the previously
            // stored value.
            if (homeInfo != null) {
                Api.SP.signState = homeInfo?.signState ?: false
            }
            complete?.invoke()
        }
    }

    private fun setupViews() {
        mQuestionHandler = QuestionHandler(this)
        rlCover = baseView.findViewById(R.id.rl_cover)
        mRedBagView = baseView.findViewById(R.id.redBag)
        mDiamondView = baseView.findViewById(R.id.diamondBag)
        mBarrageView = baseView.findViewById(R.id.barrage_view)
        mWithdrawEverydayButton = baseView.findViewById(R.id.btn_withdraw_everyday)
        mReviveView = baseView.findViewById(R.id.revive_view)
        mDoubleRewardView = baseView.findViewById(R.id.double_reward_view)
        mCorrectLinkView = baseView.findViewById(R.id.v_correct_link)
        mQuestionWithdrawBtn = baseView.findViewById(R.id.question_withdraw_btn)
        mSwitch = baseView.findViewById(R.id.barrage_switch)
        mBoxButton = baseView.findViewById(R.id.box_question)
        mSignButton = baseView.findViewById(R.id.sign_question)
        rlRedTag = baseView.findViewById(R.id.rl_red_tag)
        tvRedTag = baseView.findViewById(R.id.tv_red_tag)
        rlDiamondTag = baseView.findViewById(R.id.rl_diamond_tag)
        tvDiamondTag = baseView.findViewById(R.id.tv_diamond_tag)
        ivAnswerFinger = baseView.findViewById(R.id.finger_answer)
        viewPager2 = baseView.findViewById(R.id.vp2_list)

        MyUser.weakHomeRed = WeakReference(mRedBagView)
        MyUser.weakHomeDiamond = WeakReference(mDiamondView)

        mBoxButton.setOnClickListener {
            mQuestionHandler.openBoxAlert(null, showAlert = true)
        }
        // INVISIBLE keeps the button's space in the layout, so the neighbouring buttons do not
        // shift when either simplify switch is on.
        mBoxButton.setVisibility(if (Api.SP.simplifySwitchA || Api.SP.simplifySwitchB) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        })
        mSignButton.setOnClickListener {
            mQuestionHandler.gotoSignCheck(checkSign = false)
        }
        mSwitch.setChangeCallback { open ->
            if (open) {
                mBarrageView.onResume()
            } else {
                mBarrageView.onPause()
            }
        }

        // Closing the popup re-fetches the everyday-withdraw state so the button shows the new
        // data.
        mWithdrawEverydayButton.setOnClickListener {
            val popup = WithdrawEverydayPopup(requireContext(), mWithdrawEverydayButton.info?.maxAmount)
            popup.dismissCallback = {
                requestToRefreshRightQuestionButton()
            }
            popup.show()
        }

        // Also fired when the button's timer ends, which triggers the same refresh as closing the
        // popup.
        mWithdrawEverydayButton.timeOverCallback = {
            InitUtils.sendEvent("home_everyday_withdraw_click")
            //刷新按钮
            requestToRefreshRightQuestionButton()
        }

        mQuestionWithdrawBtn.setOnClickListener {
            InitUtils.sendEvent("home_subject_withdraw_click")
            val dialog = LotteryDrawDialog(
                requireContext(),
                null,
                mQuestionWithdrawBtn.info,
                null
            )
            // The index info is refetched with an empty completion, so only balances update and
            // the question list is not redrawn.
            dialog.setOnDismissListener {
                //dialog删除时，刷新按钮
                requestForIndexInfo {}
                requestToRefreshLeftQuestionButton()
            }
            dialog.show()
        }

        // The cover layout is pushed down by the navigation bar height, converted through
        // px2pxAuto for this context.
        val layoutParams = rlCover.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getNavBarHeight().px2pxAuto(requireContext())
        rlCover.layoutParams = layoutParams

        mRedBagView.setOnClickListener {
            InitUtils.sendEvent("question_hongbaotixian")
            BusHelper.showFragmentByTitle("提现")
        }
        mDiamondView.setOnClickListener {
            InitUtils.sendEvent("question_zuanshitixian")
            BusHelper.showFragmentByTitle("提现")
        }

    }

    /**
     * AnswerViewTag
     * 开始放大缩小手指
     */
    private fun scaleAnimationView(view: View) {
        // Only one animator is live at a time; the old one is stopped before a new instance
        // replaces it.
        mValueAnimator?.cancel()
        mValueAnimator = ValueAnimator()
        // Values are offsets added to 1, so the scale runs 1.0 → 1.4 → 0.8 → 1.0 over 500 ms and
        // then repeats without end.
        mValueAnimator!!.setFloatValues(0f, 0.4f, -0.2f, 0f)
        mValueAnimator!!.setDuration(500)
        // The animator is built fresh on every call, and the previous one is cancelled before it
        // is replaced, so cancel and removing listeners here act on the new instance before it
        // runs.
        mValueAnimator!!.cancel()
        mValueAnimator!!.removeAllUpdateListeners()
        mValueAnimator!!.setTarget(null)
        mValueAnimator!!.repeatCount = ValueAnimator.INFINITE
        mValueAnimator!!.addUpdateListener { animation ->
            val scale = 1 + animation.animatedValue as Float
            view.scaleX = (scale)
            view.scaleY = (scale)
        }
        mValueAnimator!!.start()
    }

    /**
     * AnswerViewTag
     * 展示手指
     */
    private fun showAnswerFinger() {
        // Skips when there is no bound correct-answer row or when the question was already
        // answered.
        val answerView = weakAnswerView?.get() ?: return
        //设置位置
        if (currentQuestion?.userAnswer != null) {
            return
        }
        val location = IntArray(2)
        answerView.getLocationInWindow(location)
        val layoutParams = ivAnswerFinger.layoutParams as RelativeLayout.LayoutParams
        // Places the finger half a row above the row's window y; a row at y=800 with height 120
        // gives a top margin of 740.
        layoutParams.topMargin = location[1] - answerView.height / 2
        ivAnswerFinger.layoutParams = layoutParams

        ivAnswerFinger.visibility = View.VISIBLE
        scaleAnimationView(ivAnswerFinger)
        InitUtils.sendEvent("home_red_answer_show")

    }

    /**
     * AnswerViewTag
     * 隐藏手指
     */
    private fun hiddenAnswerFinger() {
        ivAnswerFinger.visibility = View.GONE
        mValueAnimator?.cancel()
    }

    private fun setupRecyclerView() {
        rcvAnswer = baseView.findViewById(R.id.rcv_answer)
        tvQuestionTitle = baseView.findViewById(R.id.tv_question_title)
        mRcvAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_question_answer,
            mutableListOf()
        ) {
            // Runs for each visible answer string and reads currentQuestion directly, so
            // refreshQuestion must set the new list after currentQuestion changes.
            override fun convert(holder: BaseViewHolder, item: String) {
                val question = currentQuestion
                val answerView = holder.getView<AnswerView>(R.id.my_answer)
                answerView.setText(item)
                // The red bag is visible only on the correct row of a question whose redstate is
                // true; with answers A and B, correct B and redstate true, A hides it and B shows
                // it.
                answerView.setHiddenRedBag(
                    (question == null) || (question.redstate
                            != true) || (question.redstate == true && question.correctAnswer != item)
                )

                // Only the row the user picked is marked: its type is Right or Error depending on
                // whether the pick equals correctAnswer, chosen through opt; every other row is
                // reset to Normal, which matters because rows are recycled.
                if ((question?.userAnswer != null) && (question.userAnswer == item)) {
                    answerView.type = (
                        (question.userAnswer == question.correctAnswer).opt(
                            AnswerView.Type.Right,
                            AnswerView.Type.Error
                        )
                    )
                } else {
                    answerView.type = AnswerView.Type.Normal
                }

                // Binding order decides which view the finger targets; the last bound row matching
                // the correct answer wins.
                if (question?.correctAnswer == item) {
                    weakAnswerView = WeakReference(answerView)
                    LogUtils.e(weakAnswerView, "==========0")
                }
            }
        }
        rcvAnswer.adapter = mRcvAdapter
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.setAutoMeasureEnabled(true)
        rcvAnswer.layoutManager = layoutManager
        // position indexes into question.answers, the same list given to the adapter in
        // refreshQuestion, so the two stay aligned.
        mRcvAdapter.setOnItemClickListener { _, _, position ->
            val question = currentQuestion
            // A question accepts one answer; later taps are ignored once userAnswer is set.
            if (question?.userAnswer != null) {
                return@setOnItemClickListener
            }
            if (question != null) {
                question.userAnswer = question.answers!![position]
            }
            // The reward request goes through SongAdapterHelper and is skipped while it is still
            // null.
            mSongAdapterHandler?.requestForQuestionReward()
            hiddenAnswerFinger()
            if (currentQuestion?.redstate == true) {
                InitUtils.sendEvent("home_red_answer_click")
            }
        }
    }

    /**
     * An empty question hides the three question views and returns before touching the adapter.
     */
    private fun refreshQuestion() {
        if (currentQuestion == null) {
            tvQuestionTitle.visibility = View.GONE
            rcvAnswer.visibility = View.GONE
            mCorrectLinkView.visibility = View.GONE
            return
        }
        rcvAnswer.visibility = View.VISIBLE
        mCorrectLinkView.visibility = View.VISIBLE
        tvQuestionTitle.visibility = View.VISIBLE
        // setNewInstance replaces the adapter list with a fresh copy of the answers, and the
        // following notify forces every row to rebind against the new currentQuestion.
        mRcvAdapter.setNewInstance(currentQuestion?.answers?.toMutableList())
        mRcvAdapter.notifyDataSetChanged()
        SpanUtils.with(tvQuestionTitle)
            .append("#")
            .setFontSize(16, true)
            .setBold()
            .setForegroundColor(Color.parseColor("#41FFE2"))
            .append(currentQuestion?.title ?: "")
            .setBold()
            .setFontSize(16, true)
            .setForegroundColor(Color.parseColor("#FFFFFF"))
            .create()

        mCorrectLinkView.question = currentQuestion
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_question
    }

    /**
     * Unregisters from EventBus and stops the handler, the animator and the helper so no callbacks
     * reach this fragment afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mQuestionHandler.onDestroy()
        mValueAnimator?.cancel()
        mSongAdapterHandler?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mSongAdapterHandler?.onResume()
        mQuestionHandler.onResume()
    }

    override fun onPause() {
        super.onPause()
        mQuestionHandler.onPause()
        mSongAdapterHandler?.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mSongAdapterHandler?.onHiddenChanged(hidden)
    }

    /**
     * Delivered on the main thread; only QUESTION_HOME_REFRESH triggers a fetch, which updates
     * balances without touching the question.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventEntity: EventEntity) {
        when (eventEntity.event) {
            "QUESTION_HOME_REFRESH" -> {
                launch {
                    val server = withContext(Dispatchers.Default) {
                        fetchHomeInfo()
                    }
                    setHomeInfo(server.data)
                }
            }
            "QUESTION_HOME_ADD_RED" -> {

            }
        }
    }

    override fun getMyContext(): Context {
        return requireContext()
    }

    /////////IQuestionView
    override fun refreshAnswer(question: QuestionEntity?) {
        // Sets the question and redraws the list in one step; use refreshFinger instead when only
        // the finger should change.
        currentQuestion = question
        refreshQuestion()
    }

    override fun getRedBagView(): RedBagView {
        return mRedBagView
    }

    override fun getDiamondBagView(): RedBagView {
        return mDiamondView
    }

    /**
     * Both withdraw buttons refresh through separate coroutines, so their updates may land in
     * either order.
     */
    override fun otherButtonRefresh() {
        requestToRefreshLeftQuestionButton()
        requestToRefreshRightQuestionButton()

    }

    override fun balanceRefresh(info: HomeInfoEntity?) {
        setHomeInfo(info)
    }

    override fun correctLinkRefresh(question: QuestionEntity) {
        mCorrectLinkView.question = question
    }

    override fun doubleRewardView(): DoubleRewardView {
        return mDoubleRewardView
    }

    override fun reviveView(): ReviveView {
        return mReviveView
    }

    override fun getPager2(): ViewPager2 {
        return viewPager2
    }

    override fun getCurrentHidden(): Boolean {
        return isHidden
    }

    /**
     * Looked up on every call rather than cached in a field.
     */
    override fun progressView(): ProgressBar {
        return baseView.findViewById(R.id.bottom_progressbar)
    }

    /**
     * Updates currentQuestion without rebinding rows, so the finger uses whichever correct-answer
     * row was last bound.
     */
    override fun refreshFinger(question: QuestionEntity?) {
        currentQuestion = question
        showAnswerFinger()
    }

    override fun hiddenFinger() {
        hiddenAnswerFinger()
    }
}
