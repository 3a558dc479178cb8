/*
 * A FrameLayout that shows a seven-day sign-in reward grid and lets the user claim the day's
 * reward, either directly or after a rewarded video ad. On construction it inflates its layout and
 * sets up the grid adapter, then starts initData. initData fetches the user's sign state and the
 * sign list, and calcSign7Data rebuilds the grid and buttons from them. The buttons call
 * handlerSign7, which may wait for an ad, posts the claim, reports to the SignContentListener and
 * can reload. The adapter reads sign7ListEntity and Api.SP.signState when it binds, so both are
 * updated before notifyDataSetChanged.
 */
package com.draroria.earnmore.otherViews.sign

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.R
import com.draroria.earnmore.dialog.Sign7RuleDialog
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.entity.Sign7ListEntity
import com.draroria.earnmore.entity.getShowReward
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignContentView : FrameLayout, CoroutineScope {
    /**
     * Passed as is to TDADUtils.openRewardVideoAd on a video claim; it may still be null then.
     */
    var scene: String? = null

    /**
     * Last successfully loaded sign list; when a request returns a nonzero code it keeps its
     * previous value.
     */
    private var sign7ListEntity: Sign7ListEntity? = null
    /**
     * The adapter is built on this same list instance, so calcSign7Data's clear-and-add followed
     * by notifyDataSetChanged is what updates the grid.
     */
    private val dataList7 by lazy {
        mutableListOf<MultiListEntity<Sign7ListEntity.Sign>>()
    }
    /**
     * Assigned in initSign7DataAdapter, which initView runs before initData, so calcSign7Data
     * always finds it set.
     */
    private lateinit var mAdapter7: BaseMultiItemQuickAdapter<MultiListEntity<Sign7ListEntity.Sign>, BaseViewHolder>
    private lateinit var rcvSign7: RecyclerView

    /**
     * Only one listener is held; while it is null, claims still run but no callbacks fire.
     */
    private var listener: SignContentListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors delegate here, so initView runs exactly once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // The layout is inflated without a parent, so the layout params are given here instead.
        addView(
            inflate(context, R.layout.item_sign_content, null),
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        )

        rcvSign7 = findViewById(R.id.rv_sign7)

        findViewById<View>(R.id.tv_rule).setOnClickListener {
        }

        findViewById<ImageView>(R.id.iv_top_bg).apply {
            loadNetworkImage(this, Api.Image.dialog_sign_new_top)
        }

        findViewById<ImageView>(R.id.iv_btn_bg).apply {
            loadNetworkImage(this, Api.Image.dialog_sign_new_btn_bg)
        }

        findViewById<ImageView>(R.id.iv_close).apply {
            loadNetworkImage(this, Api.Image.dialog_close_white)
            // Debouncing stops a quick double tap from calling close twice.
            ClickUtils.applySingleDebouncing(this) {
                listener?.close()
            }
        }

        // This debounced listener replaces the empty click listener set above.
        ClickUtils.applySingleDebouncing(findViewById(R.id.tv_rule)) {
            Sign7RuleDialog(context).show()
        }

        //Sign7天
        initSign7DataAdapter()

        initData()
    }

    fun addSignListener(listener: SignContentListener) {
        this.listener = listener
    }

    /**
     * Lets callers reach the button container view.
     */
    fun getBtnView(): View = findViewById<View>(R.id.rl_cv_btn)

    /**
     * Both requests run one after the other on Dispatchers.Default, and their results are handled
     * back on the main dispatcher.
     */
    private fun initData() {
        launch {
            val home = withContext(Dispatchers.Default) {
                ApiNet.go<HomeInfoEntity>("/user/user/getIndexUser")
            }
            // signState is stored before the list request, so the adapter's "tomorrow" check sees
            // fresh data; on failure the old value stays and the list request still runs.
            if (home.code == 0) {
                Api.SP.signState = home.data?.signState ?: false
            }

            val result = withContext(Dispatchers.Default) {
                ApiNet.go<Sign7ListEntity>("/reward/sign/pageV1")
            }
            if (result.code == 0) {
                sign7ListEntity = result.data
                calcSign7Data()
            }
        }
    }

    /**
     * The seventh entry (index 6) becomes item type 1, the large card, and every other entry
     * becomes type 0; null entries are skipped.
     */
    private fun calcSign7Data() {
        dataList7.clear()

        sign7ListEntity?.signList?.forEachIndexed { index, sign ->
            sign?.let {
                dataList7.add(
                    MultiListEntity(
                        opt(index == 6, 1, 0),
                        it
                    )
                )
            }
        }

        mAdapter7.notifyDataSetChanged()

        findViewById<TextView>(R.id.tv_only).apply {
            // The entry to claim is the first one whose toReceiveState is 0; when none exists,
            // this text is hidden.
            val nextSign = sign7ListEntity?.signList?.firstOrNull {
                it?.toReceiveState == 0
            }

            if (nextSign == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = "只领${price(nextSign.getShowReward()?.amount)}元红包"
            }
            // Plain claim without a video; the listener hears of it before the claim starts.
            setOnClickListener {
                listener?.signClick(false)
                handlerSign7(false)
            }
        }

        findViewById<TextView>(R.id.tv_sign7).apply {
            val nextSign = sign7ListEntity?.signList?.firstOrNull {
                it?.toReceiveState == 0
            }
            // With nothing left to claim, the button only closes the view; otherwise it claims
            // with a video.
            if (nextSign == null) {
                text = "明天再来"
                setOnClickListener {
                    listener?.close()
                }
            } else {
                text = "翻倍领现金"
                setOnClickListener {
                    handlerSign7(true)
                    listener?.signClick(true)
                }
            }
        }
    }

    /**
     * Claims the first entry in state 0, sending its day as "id" plus ad data when a video was
     * watched. It then hands the result to the listener and reloads if asked.
     */
    private fun handlerSign7(watchVideo: Boolean) {
        launch {
            var rewardVideoAd: TDADUtils.AdInfoM? = null
            if (watchVideo) {
                rewardVideoAd = withContext(Dispatchers.Main) {
                    // Turns the ad callback into a suspend call; the coroutine resumes with the
                    // callback's argument and waits for as long as the callback does not fire.
                    suspendCoroutine {
                        TDADUtils.openRewardVideoAd(scene) { adInfoM ->
                            it.resume(adInfoM)
                        }
                    }
                }
                // Any result other than Success shows that result's message, but the claim below
                // still goes out, with an empty adId and a null price.
                when (rewardVideoAd?.type) {
                    TDADUtils.ResultType.Success -> {
                    }
                    else -> {
                        showToast(rewardVideoAd?.type?.message)
                    }
                }
            }
            // Looked up again at claim time; if no entry is in state 0, "id" is sent as null.
            val mySign = sign7ListEntity?.signList?.firstOrNull {
                it?.toReceiveState == 0
            }
            val assess = withContext(Dispatchers.Default) {
                ApiNet.go<RewardResultEntity>(
                    "/reward/sign/user",
                    mapOf(
                        "adId" to (rewardVideoAd?.info?.getShowId() ?: ""),
                        "adrecourcePrice" to rewardVideoAd?.info?.getEcpm(),
                        "id" to (mySign?.day)
                    )
                )
            }
            // Only a zero code marks the user as signed; otherwise the stored value is passed on
            // unchanged.
            if (assess.code == 0) {
                Api.SP.signState = true
            }
            // After claiming day 7 the first entry is reported; otherwise the first entry in state
            // 2 is reported. Both come from the list loaded before this claim.
            val showEntity = if (mySign?.day == 7) {
                sign7ListEntity?.signList?.firstOrNull()
            } else {
                sign7ListEntity?.signList?.firstOrNull {
                    it?.toReceiveState == 2
                }
            }

            // The last argument is true only when the ad returned info, whether or not it
            // succeeded.
            listener?.signFinished(
                showEntity,
                assess.data,
                Api.SP.signState,
                rewardVideoAd?.info != null
            )

            // Reloading rebuilds the grid through initData and calcSign7Data.
            if (listener?.signFinishedNeedToRefreshData() == true) {
                initData()
            }
        }
    }

    private fun initSign7DataAdapter() {
        mAdapter7 =
            object :
                BaseMultiItemQuickAdapter<MultiListEntity<Sign7ListEntity.Sign>, BaseViewHolder>(
                    dataList7
                ) {
                // Item type 0 maps to the normal cell layout and 1 to the large seventh-day card,
                // matching the types set in calcSign7Data.
                init {
                    addItemType(0, R.layout.item_sign7_normal_pick)
                    addItemType(1, R.layout.item_sign7_big_pick)
                }

                override fun convert(
                    holder: BaseViewHolder,
                    item: MultiListEntity<Sign7ListEntity.Sign>
                ) {
                    val entity = item.item

                    val tvMoney = holder.getView<TextView>(R.id.tv_money)
                    val tvYuan = holder.getView<TextView>(R.id.tv_yuan)

                    loadNetworkImage(
                        holder.getView(R.id.iv_sign7_received),
                        Api.Image.sign7_received
                    )

                    // The title shows the day number, or nothing if day is null; cover_view is
                    // visible only for entries in state 1.
                    holder
                        .setText(R.id.tv_title, "第${entity.day?.toString() ?: ""}天")
                        .setText(
                            R.id.tv_money,
                            price(entity.getShowReward()?.amount)
                        )
                        .setGone(R.id.cover_view, entity.toReceiveState != 1)

                    // day 7 always shows a fixed amount
                    if (entity.day == 7) {
                        holder.setText(R.id.tv_money, "100")
                    }

                    when (item.itemType) {
                        0 -> {
                            // For small cells, state 0 gets its own title and the first color.
                            // Other states get the second color, except one state-2 entry.
                            when (entity.toReceiveState) {
                                0 -> {
                                    holder.setText(R.id.tv_title, "今天可领")
                                    tvMoney.setTextColor(Color.parseColor("#F03534"))
                                    tvYuan.setTextColor(Color.parseColor("#F03534"))
                                }
                                2 -> {
                                    // When the user has already signed, only the first state-2
                                    // entry gets the "tomorrow" title and the first color. The
                                    // early return skips the default color for that cell.
                                    if (Api.SP.signState) {
                                        val nextSign = sign7ListEntity?.signList?.firstOrNull {
                                            it?.toReceiveState == 2
                                        }
                                        if (nextSign == entity) {
                                            holder.setText(R.id.tv_title, "明天可领")
                                            tvMoney.setTextColor(Color.parseColor("#F03534"))
                                            tvYuan.setTextColor(Color.parseColor("#F03534"))
                                            return
                                        }
                                    }
                                    tvMoney.setTextColor(Color.parseColor("#09BB07"))
                                    tvYuan.setTextColor(Color.parseColor("#09BB07"))
                                }
                                else -> {
                                    tvMoney.setTextColor(Color.parseColor("#09BB07"))
                                    tvYuan.setTextColor(Color.parseColor("#09BB07"))
                                }
                            }
                        }
                        // The large card loads four fixed images and always uses the first color,
                        // whatever its state.
                        1 -> {
                            loadNetworkImage(holder.getView(R.id.iv_yd), Api.Image.dialog_sign_yd)
                            loadNetworkImage(holder.getView(R.id.iv_lt), Api.Image.dialog_sign_lt)
                            loadNetworkImage(holder.getView(R.id.iv_dx), Api.Image.dialog_sign_dx)
                            loadNetworkImage(holder.getView(R.id.iv_tag), Api.Image.dialog_sign_tag)
                            tvMoney.setTextColor(Color.parseColor("#F03534"))
                            tvYuan.setTextColor(Color.parseColor("#F03534"))
                        }
                    }
                }
            }
        with(rcvSign7) {
            adapter = mAdapter7

            // Four columns with position 6 spanning two. For example, positions 0–3 fill the first
            // row, then 4, 5 and the wide 6 fill the second.
            layoutManager = GridLayoutManager(this@SignContentView.context, 4).apply {
                // Lets the grid measure its own height inside the wrap-content layout.
                isAutoMeasureEnabled = true
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (position == 6) 2 else 1
                    }
                }
            }
        }
    }

    /**
     * Coroutines started with launch run on the main dispatcher, so views can be updated after
     * each withContext returns.
     */
    override val coroutineContext: CoroutineContext
        get() = MainScope().coroutineContext

}
