/*
 * Runs a nine-cell prize wheel in a dialog. Eight prize cells around a center cell are lit in
 * clockwise turn until the prize picked by the draw request is reached; then a reward flow runs
 * and the dialog closes. The prize list loads during setup. A click first checks the eligibility
 * data passed in, then starts a fast looping spin while the draw request runs. The result sets
 * currentUseTag, and the spin hands off to a three-lap slowdown and then a slow crawl that stops
 * on the matching cell. All three animators write the shared currentIndex, which the adapter reads
 * on every rebind to choose the covered cell.
 */
package com.draroria.earnmore.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.EverydayPreviewEntity
import com.draroria.earnmore.entity.PrePrizeEntity
import com.draroria.earnmore.entity.PrizeListEntity
import com.draroria.earnmore.entity.WithdrawEverydayEntity
import com.draroria.earnmore.utils.AnimaUtils
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * With item non-null the everyday flow and its preview progress check are used; prePrizeInfo gates
 * the click on the answered-question count; with item null the subject reward flow runs after the
 * draw.
 */
class LotteryDrawDialog(context: Context, val item: WithdrawEverydayEntity? = null, private val prePrizeInfo: PrePrizeEntity? = null, private val preview: EverydayPreviewEntity? = null) : BaseDialog(context) {

    override fun addLayout(): Int {
        return R.layout.dialog_lottery_draw
    }

    private lateinit var rlBtn: View
    private lateinit var ivClose: ImageView
    private lateinit var rcvReward: RecyclerView
    /**
     * Clockwise tag of the lit cell; -2 matches no cell, not even the center (-1), so nothing is
     * covered before the first spin.
     */
    private var currentIndex = -2
    private lateinit var mAdapter: BaseQuickAdapter<Any, BaseViewHolder>
    /**
     * Prizes in response order; entries 0..7 map to the eight outer cells in grid order, skipping
     * the center.
     */
    private val dataList = mutableListOf<PrizeListEntity>()
    private var animaFast: ValueAnimator? = null
    private var animaSlowly: ValueAnimator? = null
    private var animaLine: ValueAnimator? = null
    /**
     * Tag of the won prize, -1 until a draw succeeds; once set, startFast refuses to run again, so
     * one dialog draws at most once.
     */
    private var currentUseTag = -1
    private var eventValue = "lottery_draw"
    override fun setupView() {
        // The prefix becomes lottery_draw_everyday or lottery_draw_subject, later suffixed with
        // _open, _close or _click.
        eventValue += if (item != null) "_everyday" else "_subject"
        InitUtils.sendEvent(eventValue + "_open")
        rlBtn = findViewById(R.id.rl_cv_btn)
        rcvReward = findViewById(R.id.rcv_reward)
        // 九宫格各格对应的顺时针序号，-1 为中间的格子
        val ls = mutableListOf<Any>(
                0,
                1,
                2,
                7,
                -1,
                3,
                6,
                5,
                4,
        )
        // convert runs for every cell on each notifyDataSetChanged, which is how each highlight
        // move is drawn.
        mAdapter = object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_lottery_draw, ls) {
            override fun convert(holder: BaseViewHolder, item: Any) {
                holder.setGone(R.id.iv_item_bg, item == -1)
                    .setGone(R.id.ll_text, item == -1)
                    .setGone(R.id.iv_item_center, item != -1)
                    .setGone(R.id.cover_view, item != currentIndex)
                // Grid position 4 is the center, so positions 5..8 step back one to reach dataList
                // 4..7; e.g. position 6 (tag 6) reads dataList[5].
                var layoutPosition = holder.layoutPosition
                if (layoutPosition > 4) {
                    layoutPosition -= 1
                }
                // Until the list request returns, dataList is empty and cells keep only their
                // visibility settings.
                if (dataList.size <= layoutPosition) {
                    return
                }
                val info = dataList[layoutPosition]
                // useTag is stored on a prize only when its cell is bound; the draw-result lookup
                // and nextAction depend on this.
                info.useTag = item as Int
                if (info.price == 0.0) {
                    holder.setText(R.id.tv_item_money, "???元")
                } else {
                    holder.setText(R.id.tv_item_money, price(info.price) + "元")
                }
                holder.setTextColor(
                    R.id.tv_item_money, opt(item != currentIndex, Color.parseColor("#E02121"), Color.parseColor("#ffffff"))
                )
                    .setTextColor(
                        R.id.tv_item_title, opt(item != currentIndex, Color.parseColor("#333333"), Color.parseColor("#ffffff"))
                    )
            }

        }
        rcvReward.isNestedScrollingEnabled = false
        rcvReward.layoutManager = GridLayoutManager(context, 3)
        rcvReward.adapter = mAdapter
        ivClose = findViewById(R.id.iv_close)
        rlBtn.setOnClickListener {
            // 答对题数未达到要求时不可提现
            if (prePrizeInfo != null) {
                if (prePrizeInfo.prizeDrawFlag != true) {
                    // The remaining count is configNumber minus conrrentNumber, nulls as 0; e.g.
                    // 10 needed and 7 correct gives 3.
                    showToast("还需要答对${(prePrizeInfo.configNumber ?: 0) - (prePrizeInfo.conrrentNumber ?: 0)}题才可提现")
                    return@setOnClickListener
                }
            }
            if (item != null && preview != null) {
                val cn = item.correctCount ?: 0
                val ln = item.limitSubjectNum ?: 0
                // Percent of required correct answers, e.g. 7 of 10 gives 70; a limit of 0 gives
                // 0, so an unreceived item is blocked.
                val progress = if (ln != 0) ((cn * 100f) / ln).toInt() else 0
                if (item.isReceive == 0 && progress < 100) {
                    val toast = preview.toast ?: ""
                    showToast(String.format(toast, preview.num.toString()))
                    return@setOnClickListener
                }
            }
            startFast()
        }
        ivClose.setOnClickListener {
            InitUtils.sendEvent(eventValue + "_close")
            // Cancels all three stages so no update listener keeps refreshing the adapter after
            // dismiss.
            animaFast?.cancel()
            animaSlowly?.cancel()
            animaLine?.cancel()
            dismiss()
        }
        requestForList()
    }

    private fun startFast() {
        // Ignores taps while any stage runs or after a prize has been chosen.
        if (true == animaFast?.isRunning
            || true == animaSlowly?.isRunning
            || true == animaLine?.isRunning
            || currentUseTag != -1
        ) {
            return
        }
        InitUtils.sendEvent(eventValue + "_click")
        animaFast?.cancel()
        animaSlowly?.cancel()
        animaLine?.cancel()
        animaFast = ValueAnimator()
        animaFast?.apply {
            // 96 values over 6 s make twelve laps of eight cells, about 62.5 ms per cell,
            // repeating until the draw result arrives.
            setIntValues(0, 12 * 8)
            duration = 6000L
            repeatCount = -1
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            removeAllUpdateListeners()
            addUpdateListener {
                val value = it.animatedValue as Int
                // Only a change of cell triggers a rebind, since many frames share one value.
                if (value % 8 != currentIndex) {
                    currentIndex = value % 8
                    mAdapter.notifyDataSetChanged()
                }
            }
            start()
        }
        launch {
            val entity = withContext(Dispatchers.IO) {
                StartFastRequest(this@LotteryDrawDialog)()
            }
            if (entity.data == null) {
                animaFast?.cancel()
                showToast("抽奖失败，请重试")
                return@launch
            }
            // The prize with the returned gear gives the tag to stop on; no match leaves
            // currentUseTag at -1 and counts as a failed draw.
            val info = dataList.firstOrNull { it.gear == entity.data?.gear }
            currentUseTag = info?.useTag ?: -1
            if (info != null) {
                // Keeps the returned limitAmount on the prize for the later result flow.
                info.limitAmount = entity.data?.limitAmount
            }
            if (currentUseTag == -1) {
                animaFast?.cancel()
                showToast("抽奖失败，请重试")
                return@launch
            }
            startSlowly()
        }
    }

    private fun startSlowly() {
        animaFast?.cancel()
        animaSlowly?.cancel()
        animaLine?.cancel()
        animaSlowly = ValueAnimator()
        animaSlowly?.apply {
            // Runs 24 steps from the current cell, so it ends on that cell after three
            // decelerating laps; e.g. from 5 it runs 5..29, and 29 % 8 is 5.
            setIntValues(currentIndex, currentIndex + 3 * 8)
            duration = 3000L
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Int
                if (value % 8 != currentIndex) {
                    currentIndex = value % 8
                    mAdapter.notifyDataSetChanged()
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {

                }

                override fun onAnimationEnd(p0: Animator) {
                    startLineAnima()
                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {

                }

            })
            start()
        }
    }

    private fun startLineAnima() {
        animaFast?.cancel()
        animaSlowly?.cancel()
        animaLine?.cancel()
        animaLine = ValueAnimator()
        animaLine?.apply {
            // 96 steps over 30 s is 312.5 ms per cell; the target is hit within eight steps, and a
            // crawl that starts on the target takes a full lap, since the first change is to the
            // next cell.
            setIntValues(currentIndex, currentIndex + 12 * 8)
            duration = 30000L
            repeatCount = -1
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            removeAllUpdateListeners()
            addUpdateListener {
                val value = it.animatedValue as Int
                if (value % 8 != currentIndex) {
                    currentIndex = value % 8
                    // Stopping before the rebind below lets the final rebind light the won cell,
                    // and nextAction runs once.
                    if (currentUseTag == currentIndex) {
                        animaLine?.cancel()
                        nextAction()
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }
            start()
        }
    }

    private fun nextAction() {
        launch {
            // Leaves the winning cell lit briefly before the result flow.
            delay(500L)
            val info = dataList.firstOrNull { it.useTag == currentUseTag }
            if (item == null) {
                // A zero subject prize shows a random reward, then loads an ad and sends a reward
                // request.
                if ((info?.price ?: 0.0) == 0.0) {
                    val size = (0..1000).random()
                    // The reward is 80..99; e.g. a draw of 437 gives 437 % 20 + 80 = 97.
                    val reward = size % 20 + 80
                    val next = withContext(Dispatchers.Main) {
                        UpgradeResultWaiter(this@LotteryDrawDialog, reward)()
                    }
                    // A false answer from the waiter ends the flow and closes the dialog.
                    if (!next) {
                        dismiss()
                        return@launch
                    }
                    val m = withContext(Dispatchers.Main) {
                        AdInfoLoader().load()
                    }
                    // Without ad info no reward request is sent.
                    if (m.info == null) {
                        dismiss()
                        return@launch
                    }
                    val result = withContext(Dispatchers.IO) {
                        SubjectRewardRequest(m)()
                    }
                    // The reward animation runs only on code 0; the dialog closes either way.
                    if (result.code == 0) {
                        withContext(Dispatchers.Main) {
                            RewardAnimationWaiter(result, reward, this@LotteryDrawDialog).run()
                        }
                    }
                    dismiss()
                } else {
                    // A known subject prize is passed scaled by 10000, e.g. 0.3 gives 3000.0; the
                    // dialog closes from the callback rather than here.
                    AnimaUtils.start(null, null, (info?.price ?: 0.0) * 10000, MyUser.weakHomeDiamond?.get(), this@LotteryDrawDialog, null, null) {
                        DismissDialogAction(this@LotteryDrawDialog)()
                    }
                }
            } else {
                // The prize takes the item's grade as its gear; the second dialog runs only if the
                // first await returns true, and the dialog closes afterwards.
                info?.gear = item.grade
                val ok = withContext(Dispatchers.Main) {
                    LimitResultAwaiter(this@LotteryDrawDialog, info).await()
                }
                if (ok) {
                    withContext(Dispatchers.Main) {
                        LimitDialogWaiter(this@LotteryDrawDialog, info).run()
                    }
                }
                dismiss()
            }
        }
    }

    private fun requestForList() {
        launch {
            val entity = withContext(Dispatchers.IO) {
                PrizeListRequest(this@LotteryDrawDialog)()
            }
            // On success the grid rebinds so prices and tags appear; on failure the toast shows
            // for 1.5 s before the dialog closes.
            if (entity.code == 0) {
                dataList.addAll(entity.data ?: emptyList())
                mAdapter.notifyDataSetChanged()
            } else {
                showToast("数据拉取错误，请稍后重试")
                delay(1500L)
                dismiss()
            }
        }
    }

}
