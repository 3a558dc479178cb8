/*
 * Shows the seven-day sign-in card on the task tab, with one cell per day and a main button whose
 * text and action depend on each day's toReceiveState and on Api.SP.signState. The view inflates
 * its layout and locates the TaskFragmentNew inside the top MainActivity when it is built, then
 * stays blank until initData supplies a Sign7ListEntity. initData rebuilds signDataList7, and
 * refreshData redraws every cell through initViews, then restarts the pulse animation on the
 * button and finger. A click either signs in through signAction or, when today's cash is pending,
 * forces login and binding and posts a withdrawal request. After either succeeds, the fragment's
 * initData is called to reload. Coroutines run in this view's own MainScope, so they start on the
 * main thread.
 */
package com.draroria.earnmore.otherViews

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.draroria.earnmore.MainActivity
import com.draroria.earnmore.R
import com.draroria.earnmore.dialog.LoginDialog
import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.Sign7ListEntity
import com.draroria.earnmore.entity.SignResultEntity
import com.draroria.earnmore.entity.getShowReward
import com.draroria.earnmore.tab.TaskFragmentNew
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.showMoney
import com.draroria.earnmore.utils.showToast
import com.draroria.earnmore.utils.signAction
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//任务（任务 Tab）-签到
class TaskSign(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet), CoroutineScope by MainScope() {
    /**
     * Views the pulse animator scales, held weakly. refreshData fills this only when some day is
     * in state 0 or 3, so with nothing to claim the animator still runs but scales no view.
     */
    private val childTaskWeakViews by lazy { mutableListOf<WeakReference<View>>() }
    /**
     * The seven day cells in order signIn1..signIn7. Index i is day i+1 and is matched to
     * signDataList7[i] purely by position.
     */
    private val childTask1Views by lazy { arrayListOf<View>() }
    /**
     * Raw entity from the last initData call. handlerSign7 reads its signList directly rather than
     * the wrapped signDataList7.
     */
    private var sign7ListEntity: Sign7ListEntity? = null
    /**
     * Rebuilt on every initData, each sign wrapped with view type 0. It is empty until data
     * arrives.
     */
    private val signDataList7 by lazy { mutableListOf<MultiListEntity<Sign7ListEntity.Sign>>() }//签到 7 天数据表
    /**
     * At most one live animator. scaleAnimation cancels and replaces it on each refresh.
     */
    private var scaleValueAnimator: ValueAnimator? = null
    /**
     * Read once when the view is built. It is null if MyUser.adConfig is not loaded yet, and it is
     * passed to signAction as is.
     */
    var scene: String? = MyUser.adConfig?.scene?.sign
    /**
     * Set in init only. It stays null when the top activity is not MainActivity or holds no
     * TaskFragmentNew, and then nothing reloads after a sign-in or withdrawal.
     */
    internal var fragment: TaskFragmentNew? = null
    private var redBag: RedBagView? = null
    private var diamondBag: RedBagView? = null

    /**
     * The layout must be inflated and added first, because every findViewById below searches the
     * inflated children.
     */
    init {
        addView(View.inflate(context, R.layout.item_task_rcv1, null))
        childTask1Views.clear()
        childTask1Views.add(findViewById(R.id.signIn1))
        childTask1Views.add(findViewById(R.id.signIn2))
        childTask1Views.add(findViewById(R.id.signIn3))
        childTask1Views.add(findViewById(R.id.signIn4))
        childTask1Views.add(findViewById(R.id.signIn5))
        childTask1Views.add(findViewById(R.id.signIn6))
        childTask1Views.add(findViewById(R.id.signIn7))
        // If several TaskFragmentNew instances are attached, the last one in the fragment list is
        // kept.
        val activity = ActivityUtils.getTopActivity()
        if (activity is MainActivity) {
            activity.supportFragmentManager.fragments.forEach {
                if (it is TaskFragmentNew) {
                    fragment = it
                }
            }
        }
        // Hard casts, so a non-null bag of another type throws here. handlerSign7 uses safe casts
        // on the fragment's fields instead.
        redBag = fragment?.redBag as RedBagView?
        diamondBag = fragment?.diamondBag as RedBagView?
        findViewById<ImageView>(R.id.iv_task_banner).loadNetworkImage(Api.Image.red_banner)
        findViewById<ImageView>(R.id.iv_cloud_left).loadNetworkImage(Api.Image.cloud_left)
        findViewById<ImageView>(R.id.iv_cloud_right).loadNetworkImage(Api.Image.cloud_right)
        findViewById<ImageView>(R.id.iv_finger).loadNetworkImage(Api.Image.dialog_finger)

        //签到 7 天按钮点击
        ClickUtils.applySingleDebouncing(findViewById<View>(R.id.rlTaskButton)) {
            // The first day in state 3, which the code treats as today's cash still to collect.
            val maxSignIn =
                signDataList7.firstOrNull { it.item.toReceiveState == 3 }
            val reward = maxSignIn?.item?.run { getShowReward() }
            // true means today's sign-in is already done. Only then is the cash branch tried, and
            // otherwise a normal sign-in runs.
            if (Api.SP.signState) {
                //今天已签到过
                if (maxSignIn != null && reward != null && reward.rewardType == 3) {
                    //今天签到可以领取现金
                    launch {
                        // Withdrawal needs both login and binding. The coroutine stays suspended
                        // until the dialog calls resultCallback, and isOk is ignored because the
                        // state is checked again right after.
                        if (!Api.SP.login || !Api.SP.isBind) {
                            withContext(Dispatchers.Main) {
                                return@withContext suspendCoroutine<Any?> {
                                    val activity = ActivityUtils.getTopActivity()
                                    LoginDialog(activity).apply {
                                        resultCallback = { isOk -> it.resume(null) }
                                        show()
                                    }
                                }
                            }
                        }
                        // Rechecked because the user may close the dialog without logging in or
                        // binding.
                        if (Api.SP.login && Api.SP.isBind) {
                            // The blocking call runs on the IO dispatcher, and every branch yields
                            // a BaseEntity<Boolean> rather than throwing.
                            val result = withContext(Dispatchers.IO) {
                                // The day number of the state-3 entry is sent as redNumber, e.g.
                                // day 3 gives {"redNumber": 3}.
                                val params = mapOf("redNumber" to maxSignIn.item.day)
                                // With no connection, no request is made and a failure entity with
                                // data false is returned.
                                if (!NetworkUtils.isConnected()) {
                                    BaseEntity<Boolean>(-1, null, "当前网络不可用", false)
                                } else {
                                    val request = ApiNet.instance.createRequest(
                                        "/pay/withdraw/signInWithdraw",
                                        params,
                                        "post"
                                    )
                                    // A synchronous OkHttp call, which is safe to block here only
                                    // because of the IO dispatcher.
                                    val call = ApiNet.instance.mClient.newCall(request)
                                    try {
                                        val response = call.execute()
                                        // A non-200 status is logged and becomes a failure entity
                                        // carrying the response message.
                                        if (response.code != 200) {
                                            LogUtils.e(
                                                call.request().url,
                                                call.request().headers,
                                                response.code,
                                                response.message
                                            )
                                            BaseEntity<Boolean>(
                                                -1,
                                                null,
                                                response.message ?: "网络请求错误",
                                                false
                                            )
                                        } else {
                                            // A missing body is treated as an empty string before
                                            // being parsed as BaseEntity<Boolean>.
                                            val body = response.body?.string() ?: ""
                                            LogUtils.e(call.request().url, call.request().headers, body)
                                            val entity: BaseEntity<Boolean> = GsonUtils.fromJson(
                                                body,
                                                GsonUtils.getType(
                                                    BaseEntity::class.java,
                                                    Boolean::class.javaObjectType
                                                )
                                            )
                                            entity
                                        }
                                    } catch (e: Exception) {
                                        // Any exception from executing, reading or parsing becomes
                                        // the same generic failure.
                                        BaseEntity<Boolean>(-1, null, "网络请求错误", false)
                                    }
                                }
                            }
                            // Only data exactly true counts as success. A null or false result
                            // shows the server message and stops.
                            if (result.data != true) {
                                //微信提现失败
                                result.msg.showToast()
                                return@launch
                            }
                        } else {
                            "您取消登录，无法领取${reward.amount.price()}元现金奖励，请登录后重试".showToast()
                            // The user declined login or binding, so no request is sent and the
                            // amount is shown in the toast.
                            return@launch
                        }
                        // Reached only after a successful withdrawal. The sign data is then
                        // reloaded from the fragment.
                        showMoney(reward.amount)
                        fragment?.initData()
                        delay(1500)
                    }
                } else {
                    //今天签到不可以领取现金
                    ToastUtils.showShort("明天再来领取")
                }
            } else {
                //今天未签到
                handlerSign7(isOnly = false)
            }
        }
    }

    /**
     * initViews must run first so the cells reflect the new list before the pulse targets are
     * chosen.
     */
    private fun refreshData() {
        initViews()
        childTaskWeakViews.clear()
        // Same test as initViews: the first day in state 0 or state 3.
        val next = signDataList7.firstOrNull {
            it.item.toReceiveState == 0 ||//未领取
                    it.item.toReceiveState == 3
        }
        if (next != null) {
            // The button and the finger pulse together, and only while something can be claimed.
            childTaskWeakViews.add(WeakReference(findViewById<View>(R.id.rlTaskButton)))
            childTaskWeakViews.add(WeakReference(findViewById<View>(R.id.iv_finger)))
        }
        // Called even when no targets were added, so an animator always replaces the previous one.
        scaleAnimation()
    }

    /**
     * Callers must pass fresh data after each sign action. A null signList leaves the list empty,
     * so the button reads "明日再来领取" and turns gray.
     */
    fun initData(sign7ListEntity: Sign7ListEntity) {
        this.sign7ListEntity = sign7ListEntity
        signDataList7.clear()
        (this.sign7ListEntity?.signList)?.forEach {
            signDataList7.add(MultiListEntity(0, it))
        }
        refreshData()
    }

    /**
     * isOnly true is the "只领" path and false the normal path, and signAction receives the flag
     * unchanged.
     */
    private fun handlerSign7(isOnly: Boolean) {
        launch {
            // The analytics event is sent before the sign-in, whatever its result.
            InitUtils.sendEvent("renwu_qiandao_click")
            val maxSignIn =
                sign7ListEntity?.signList?.firstOrNull { it.toReceiveState == 0 }
            val resultEntity = signAction(
                sign = maxSignIn,
                scene = scene,
                redBagView = fragment?.redBag as? RedBagView,
                diamondView = fragment?.diamondBag as? RedBagView,
                isOnly = isOnly
            )
            // The fragment reloads only when signAction reports some result. None means nothing
            // changed.
            if (resultEntity.resultType != SignResultEntity.ResultType.None) {
                fragment?.initData()
            }
        }
    }

    /**
     * Redraws the button, the only-get link and all seven cells from signDataList7, with maxSignIn
     * driving the button parts.
     */
    private fun initViews() {
        //是否签到
        val maxSignIn =
            signDataList7.firstOrNull {
                it.item.toReceiveState == 0 ||//未领取
                        it.item.toReceiveState == 3
            }
        // The finger shows only when a day in state 0 or 3 exists.
        findViewById<View>(R.id.iv_finger).visibility = if (maxSignIn == null) View.GONE else View.VISIBLE
        // Labels come from position, not from item.day, e.g. index 0 is "第1天".
        childTask1Views.indices.forEach { index ->
            childTask1Views[index].findViewById<TextView>(R.id.tv_day).text = "第${index + 1}天"
        }
        findViewById<TextView>(R.id.tvDoubleGet).apply {
            val reward = maxSignIn?.item?.run { getShowReward() }//领取奖励
            //最大的未领取的签到 数据
            text = when (maxSignIn?.item?.toReceiveState) {
                0 ->
                    //未领取
                    when (reward?.rewardType) {
                        1 -> {
                            "翻倍领取${(reward?.amount ?: 0).toInt() * 2}元"
                        }

                        // A cash reward is shown through price(1) instead of being doubled.
                        3 -> {
                            "立领${(reward?.amount ?: 0.0).price(1)}元现金"
                        }

                        else -> {
                            ""
                        }
                    }

                // A state-3 day prompts binding and shows the raw amount.
                3 ->
                    "绑定微信领${reward?.amount ?: 0}元"

                else -> {
                    "明日再来领取"
                }
            }
        }
        findViewById<TextView>(R.id.tvOnlyGet).apply {
            // Assigning flags replaces every other paint flag with underline alone.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            text = "只领${(maxSignIn?.item?.run { getShowReward() })?.amount.price()}元"
            // A new listener is installed on each refresh, and clicks do nothing once today is
            // signed.
            ClickUtils.applySingleDebouncing(this) {
                if (!Api.SP.signState) {
                    handlerSign7(isOnly = true)
                }
            }
            // Hidden when already signed, on day 7, or for a cash reward. For example, a state-0
            // day 2 with rewardType 1 shows the link.
            visibility = if (Api.SP.signState) {
                View.GONE
            } else if (maxSignIn?.item?.day == 7) {
                View.GONE
            } else {
                val reward = (maxSignIn?.item?.run { getShowReward() })
                if (reward?.rewardType == 3) {
                    //现金奖励时隐藏
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
        findViewById<View>(R.id.layoutButtonBg)
            .run {
                // Looked up inside layoutButtonBg, and both may be null without error.
                val cv1 = findViewById<CardView>(R.id.cv1)
                val vTask = findViewById<View>(R.id.vTask)
                // A dark red button when something is claimable, gray otherwise.
                if (maxSignIn != null) {
                    cv1?.setCardBackgroundColor(Color.parseColor("#692822"))
                    vTask?.setBackgroundResource(R.drawable.shape_task_child_button)
                } else {
                    cv1?.setCardBackgroundColor(Color.parseColor("#666666"))
                    vTask?.setBackgroundResource(R.drawable.shape_task_child_button_gray)
                }
            }
        // Styles each cell, and index 6 is day 7.
        childTask1Views.indices.forEach { index ->
            val day = index + 1
            val tv_rmb = childTask1Views[index].findViewById<TextView>(R.id.tv_rmb)//奖励的钱
            val extraData = signDataList7.getOrNull(index)
            // Day 7 always shows the fixed text "100", whatever its data says.
            if (index == 6) {//第七个
                tv_rmb.text = "100"
            } else if (index in 0..5) {
                val bean = extraData?.item
                val reward = bean?.run { getShowReward() }
                // Days 3 and 6 get larger fonts. Day 3 with rewardType 1 and amount 5.0 shows "5"
                // at 28sp and "元" at 14sp, while day 2 uses 20sp and 10sp.
                val isRmb = day % 3 == 0
                when (reward?.rewardType) {
                    1 -> {
                        SpanUtils.with(tv_rmb)
                            .append("${(reward?.amount ?: 0).toInt()}")
                            .setFontSize(if (isRmb) 28 else 20, true)
                            .append("元")
                            .setFontSize(if (isRmb) 14 else 10, true)
                            .create()
                    }

                    // Cash keeps its decimal through price(1) instead of toInt.
                    3 -> {
                        SpanUtils.with(tv_rmb)
                            .append("${(reward?.amount ?: 0.0).price(1)}")
                            .setFontSize(if (isRmb) 24 else 15, true)
                            .append("元")
                            .setFontSize(if (isRmb) 14 else 10, true)
                            .create()
                    }

                    else -> {
                        // Any other or missing reward type shows the integer part of the amount,
                        // or 0 when the reward is null.
                        SpanUtils.with(tv_rmb)
                            .append("${(reward?.amount ?: 0).toInt()}")
                            .setFontSize(if (isRmb) 30 else 24, true)
                            .append("元")
                            .setFontSize(if (isRmb) 14 else 10, true)
                            .create()
                    }
                }
            }
            // Cells beyond the list's length keep their previous state styling.
            if (extraData != null) {
                val cv_sign_in = childTask1Views[index].findViewById<CardView>(R.id.cv_sign_in)
                val layout_got_tip = childTask1Views[index].findViewById<FrameLayout>(R.id.layout_got_tip)
                // Cleared first so overlays do not pile up across refreshes.
                layout_got_tip?.removeAllViews()
                // State 1 gets the got overlay and state 3 the waiting one. States 0, 2 and 4 get
                // layout_invaild, but for 0 and 2 the container is hidden below.
                when (extraData.item.toReceiveState) {
                    1 -> {
                        //已领取
                        layout_got_tip?.addView(
                            View.inflate(
                                context,
                                R.layout.layout_had_got,
                                null
                            )
                        )
                    }

                    3 -> {
                        //今日
                        layout_got_tip?.addView(
                            View.inflate(
                                context,
                                R.layout.layout_wait_got,
                                null
                            )
                        )
                    }

                    else -> {
                        layout_got_tip?.addView(
                            View.inflate(
                                context,
                                R.layout.layout_invaild,
                                null
                            )
                        )
                    }
                }
                when (extraData.item.toReceiveState) {
                    // Claimed (1) or state 4 cells are grayed out, and day 7 also hides its phone
                    // icon and caption.
                    1, 4 -> {
                        layout_got_tip.visibility = View.VISIBLE
                        cv_sign_in.setCardBackgroundColor(Color.parseColor("#AAAAAA"))//x 天签到背景
                        tv_rmb.setTextColor(Color.parseColor("#AAAAAA"))
                        if (day % 7 == 0) {
                            //次数 100 文字
                            childTask1Views[index].findViewById<View>(R.id.iv_red_phone).visibility =
                                View.INVISIBLE
                            childTask1Views[index].findViewById<View>(R.id.tv_get_by_p100).visibility =
                                View.INVISIBLE
                        }
                    }

                    // Unclaimed days 3, 6 and 7 are red and other days green, with the overlay
                    // hidden. Any state outside 0 to 4 gets no color here.
                    0, 2 -> {
                        layout_got_tip.visibility = View.GONE
                        if (day % 3 == 0 || day % 7 == 0) {
                            tv_rmb.setTextColor(Color.parseColor("#F03534"))
                            cv_sign_in.setCardBackgroundColor(Color.parseColor("#F03534"))
                            if (day % 7 == 0) {
                                childTask1Views[index].findViewById<View>(R.id.iv_red_phone).visibility =
                                    View.VISIBLE
                                childTask1Views[index].findViewById<View>(R.id.tv_get_by_p100).visibility =
                                    View.VISIBLE
                                // Searched from this whole view, not from the cell, so the first
                                // tv_rmb_unit found is recolored.
                                findViewById<TextView>(R.id.tv_rmb_unit).setTextColor(Color.parseColor("#F03534"))
                            }
                        } else {
                            tv_rmb.setTextColor(Color.parseColor("#00B277"))
                            cv_sign_in.setCardBackgroundColor(Color.parseColor("#00B277"))
                        }
                    }

                    // Today's day is colored like an unclaimed day but keeps its waiting overlay
                    // visible.
                    3 -> {
                        layout_got_tip.visibility = View.VISIBLE
                        if (day % 3 == 0 || day % 7 == 0) {
                            tv_rmb.setTextColor(Color.parseColor("#F03534"))
                            cv_sign_in.setCardBackgroundColor(Color.parseColor("#F03534"))
                            if (day % 7 == 0) {
                                childTask1Views[index].findViewById<View>(R.id.iv_red_phone).visibility =
                                    View.VISIBLE
                                childTask1Views[index].findViewById<View>(R.id.tv_get_by_p100).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.tv_rmb_unit).setTextColor(Color.parseColor("#F03534"))
                            }
                        } else {
                            tv_rmb.setTextColor(Color.parseColor("#00B277"))
                            cv_sign_in.setCardBackgroundColor(Color.parseColor("#00B277"))
                        }
                    }
                }
            }
        }
    }

    /**
     * A new animator is made on every refresh, and the previous one is cancelled first. The
     * scale goes 1 to 1.1, down to 0.95, then back to 1 every 500 ms, forever.
     */
    private fun scaleAnimation() {
        // Stops the previous animator so two animators never drive the same views.
        scaleValueAnimator?.cancel()
        scaleValueAnimator?.removeAllUpdateListeners()
        scaleValueAnimator =
            ValueAnimator()
        // Offsets added to a base scale of 1, giving 1 → 1.1 → 0.95 → 1.
        scaleValueAnimator?.setFloatValues(0f, 0.1f, -0.05f, 0f)
        scaleValueAnimator?.duration = 500
        scaleValueAnimator?.cancel()
        scaleValueAnimator?.removeAllUpdateListeners()
        scaleValueAnimator?.setTarget(null)
        // Repeats until the next refresh cancels it.
        scaleValueAnimator?.repeatCount = ValueAnimator.INFINITE
        scaleValueAnimator?.addUpdateListener {
            //估值器缩放
            val toFloat = it.animatedValue as Float
            // Views that have been collected return null and are skipped.
            childTaskWeakViews.forEach { weakView ->
                weakView.get()?.scaleX = 1 + toFloat
                weakView.get()?.scaleY = 1 + toFloat
            }
        }
        scaleValueAnimator?.start()
    }
}
