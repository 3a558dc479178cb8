/*
 * Shows a sign-in reward card that loads its content from two server calls and whose buttons claim
 * the current day's reward, optionally after a rewarded video ad. Construction inflates the
 * layout, wires the buttons and starts initData. initData refreshes Api.SP.signState and the
 * seven-day list, then calcSign7Data rebuilds dataList7 and initDialogData fills the texts from
 * it. A claim goes through handlerSign7, which uploads the ad result, works out tomorrow's entry
 * and reports to listener, which may ask for another initData pass.
 */
package com.draroria.earnmore.otherViews.sign

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.R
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
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Request

class SignContentViewNew : FrameLayout, CoroutineScope {

    /**
     * Non-null days of sign7ListEntity, each tagged with a view type. Rebuilt only by
     * calcSign7Data and read by initDialogData.
     */
    private val dataList7 by lazy {
        mutableListOf<MultiListEntity<Sign7ListEntity.Sign>>()
    }

    internal var listener: SignContentListener? = null
    var scene: String? = null
    /**
     * Replaced only when the sign-list request returns code 0. handlerSign7 reads it without
     * refreshing, so it reflects the last successful load.
     */
    internal var sign7ListEntity: Sign7ListEntity? = null
    /**
     * Set only by handlerSign7, so on the first load it is null and initDialogData falls back to
     * its default texts.
     */
    internal var tomorrow: Sign7ListEntity.Sign? = null

    /**
     * Every constructor runs initView, so creating the view already starts the network loading in
     * initData.
     */
    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    /**
     * Each read builds a new MainScope, so every launch runs on Dispatchers.Main under its own
     * SupervisorJob rather than one shared job.
     */
    override val coroutineContext: CoroutineContext
        get() = MainScope().coroutineContext

    /**
     * Looked up on each access, so it returns the same view that initView wires as the
     * double-reward button.
     */
    val btnView: View
        get() = findViewById(R.id.rlDoubleGet)

    /**
     * 监听签到结果
     */
    fun addSignListener(listener: SignContentListener?) {
        // Has the same effect as assigning listener directly; passing null stops all callbacks.
        this@SignContentViewNew.listener = listener
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val child = View.inflate(context, R.layout.item_sign_content_new, null)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the card fills the width
        // and sizes its height to its content.
        addView(child, FrameLayout.LayoutParams(-1, -2))

        // Runs after the layout is added, because initDialogData later looks up views inside the
        // inflated child.
        initData()

        val rlDoubleGet = findViewById<View>(R.id.rlDoubleGet)
        // Debouncing ignores rapid repeat taps. The listener is told about the tap before the sign
        // state is checked.
        ClickUtils.applySingleDebouncing(rlDoubleGet) {
            listener?.signClick(true)
            // If today is already claimed, this button only closes the card; otherwise it claims
            // with a video ad first.
            if (Api.SP.signState) {
                listener?.close()
            } else {
                handlerSign7(true)
            }
        }
        val tvOnlyGet = findViewById<View>(R.id.tvOnlyGet)
        // Claims without an ad; handlerSign7(false) skips the video step and sends an empty adId.
        ClickUtils.applySingleDebouncing(tvOnlyGet) {
            listener?.signClick(false)
            handlerSign7(false)
        }
        val imageView = findViewById<ImageView>(R.id.iv_close)
        imageView.loadNetworkImage(Api.Image.dialog_close_white)
        ClickUtils.applySingleDebouncing(imageView) {
            listener?.close()
        }
    }

    /**
     * Runs two requests one after the other, so signState is updated before initDialogData reads
     * it. Each request is built, executed and parsed on Dispatchers.Default, and the results are
     * applied back on the main thread.
     */
    internal fun initData() {
        this@SignContentViewNew.launch {
            // 更新首页状态
            val homeInfo: BaseEntity<HomeInfoEntity> = withContext(Dispatchers.Default) {
                // A missing network, a non-200 status, JSON that cannot be parsed and any thrown
                // exception all become a code -1 entity, so the code below only checks code.
                return@withContext if (!NetworkUtils.isConnected()) {
                    BaseEntity<HomeInfoEntity>(-1, null, "当前网络不可用", false)
                } else {
                    val request: Request = ApiNet.instance.createRequest(
                        "/user/user/getIndexUser",
                        null,
                        "post"
                    )
                    val call: Call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val resp = call.execute()
                        if (resp.code != 200) {
                            LogUtils.e(call.request().url, call.request().headers, resp.code, resp.message)
                            BaseEntity<HomeInfoEntity>(-1, null, resp.message ?: "网络请求错误", false)
                        } else {
                            // A missing body turns into an empty string, which falls through to
                            // the parse-failure fallback.
                            val json = resp.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, json)
                            GsonUtils.fromJson<BaseEntity<HomeInfoEntity>>(
                                json,
                                GsonUtils.getType(
                                    BaseEntity::class.java,
                                    HomeInfoEntity::class.java
                                )
                            ) ?: BaseEntity<HomeInfoEntity>(-1, null, "网络请求错误", false)
                        }
                    } catch (e: Exception) {
                        BaseEntity<HomeInfoEntity>(-1, null, "网络请求错误", false)
                    }
                }
            }
            // On any other code the stored sign state is kept. A null data or signState counts as
            // not signed.
            if (homeInfo.code == 0) {
                Api.SP.signState = homeInfo.data?.signState ?: false
            }

            // 更新签到状态
            val result: BaseEntity<Sign7ListEntity> = withContext(Dispatchers.Default) {
                return@withContext if (!NetworkUtils.isConnected()) {
                    BaseEntity<Sign7ListEntity>(-1, null, "当前网络不可用", false)
                } else {
                    val request: Request = ApiNet.instance.createRequest(
                        "/reward/sign/pageV1",
                        null,
                        "post"
                    )
                    val call: Call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val resp = call.execute()
                        if (resp.code != 200) {
                            LogUtils.e(call.request().url, call.request().headers, resp.code, resp.message)
                            BaseEntity<Sign7ListEntity>(-1, null, resp.message ?: "网络请求错误", false)
                        } else {
                            val json = resp.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, json)
                            GsonUtils.fromJson<BaseEntity<Sign7ListEntity>>(
                                json,
                                GsonUtils.getType(
                                    BaseEntity::class.java,
                                    Sign7ListEntity::class.java
                                )
                            ) ?: BaseEntity<Sign7ListEntity>(-1, null, "网络请求错误", false)
                        }
                    } catch (e: Exception) {
                        BaseEntity<Sign7ListEntity>(-1, null, "网络请求错误", false)
                    }
                }
            }

            // 刚刷新完数据，计算一下用哪一页
            if (result.code == 0) {
                sign7ListEntity = result.data
                calcSign7Data()
                initDialogData()
            }


        }
    }

    /**
     * Null days are skipped but index still counts them. With signList [d1, null, d3], d3 is
     * checked as index 2.
     */
    private fun calcSign7Data() {
        dataList7.clear()
        sign7ListEntity?.signList?.forEachIndexed { index, sign ->
            if (sign != null) {
                // The type passed to MultiListEntity comes from whether the entry sits at index 6,
                // the seventh slot.
                dataList7.add(MultiListEntity((index == 6).opt(1, 0), sign))
            }
        }
    }

    /**
     * Claims the first unclaimed day, optionally after a rewarded video. It marks the local sign
     * state on success, picks the next day to show as tomorrow, reports to listener and reloads if
     * listener asks.
     */
    private fun handlerSign7(watchVideo: Boolean) {
        this@SignContentViewNew.launch {
            // 进行观看广告的操作
            var adInfo: TDADUtils.AdInfoM? = null
            if (watchVideo) {
                val adInfo1 = withContext(Dispatchers.Main) {
                    // Suspends until the ad SDK calls back once with the ad outcome.
                    return@withContext suspendCoroutine<TDADUtils.AdInfoM> { continuation ->
                        TDADUtils.openRewardVideoAd(scene) {
                            continuation.resume(it)
                        }
                    }
                }
                adInfo = adInfo1
                // A failed or skipped ad only shows a toast; the claim is still uploaded, with
                // adInfo.info possibly null.
                when (adInfo1.type) {
                    TDADUtils.ResultType.Success -> {
                    }
                    else -> showToast(adInfo1.type.message)
                }
            }

            // 计算当前要领取的时间
            val sign = sign7ListEntity?.signList?.firstOrNull {
                // A toReceiveState of 0 marks the day to claim now. If none matches, sign is null
                // and id is sent as null.
                it?.toReceiveState == 0
            }

            // 进行上传广告信息的操作
            val result: BaseEntity<RewardResultEntity> = withContext(Dispatchers.Default) {
                // With no ad, adId is sent as an empty string and adrecourcePrice as null.
                val pairs: Map<String, Any?> = mapOf(
                    "adId" to (adInfo?.info?.showId ?: ""),
                    "adrecourcePrice" to adInfo?.info?.ecpm,
                    "id" to sign?.day
                )

                return@withContext if (!NetworkUtils.isConnected()) {
                    BaseEntity<RewardResultEntity>(-1, null, "当前网络不可用", false)
                } else {
                    val request: Request =
                        ApiNet.instance.createRequest("/reward/sign/user", pairs, "post")
                    val call: Call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val resp = call.execute()
                        if (resp.code != 200) {
                            LogUtils.e(call.request().url, call.request().headers, resp.code, resp.message)
                            BaseEntity<RewardResultEntity>(-1, null, resp.message ?: "网络请求错误", false)
                        } else {
                            val json = resp.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, json)
                            GsonUtils.fromJson<BaseEntity<RewardResultEntity>>(
                                json,
                                GsonUtils.getType(
                                    BaseEntity::class.java,
                                    RewardResultEntity::class.java
                                )
                            ) ?: BaseEntity<RewardResultEntity>(-1, null, "网络请求错误", false)
                        }
                    } catch (e: Exception) {
                        BaseEntity<RewardResultEntity>(-1, null, "网络请求错误", false)
                    }
                }
            }

            // A failed claim leaves signState as it was. data may then be null and is passed to
            // listener unchanged.
            if (result.code == 0) {
                Api.SP.signState = true
            }

            val data = result.data

            // 重新初始化明天要领取的数据
            tomorrow = sign7ListEntity?.signList?.firstOrNull {
                // Reads the states from before this claim, so tomorrow is the first day whose
                // state was 2. After claiming day 7, the cycle restarts at the first entry.
                it?.toReceiveState == 2
            }
            if (sign?.day == 7) {
                tomorrow = sign7ListEntity?.signList?.firstOrNull()
            }

            // 反馈结果
            listener?.signFinished(tomorrow, data, Api.SP.signState, adInfo?.info != null)
            // The last argument is true only when an ad result carried info.
            if (listener?.signFinishedNeedToRefreshData() == true) {
                initData()
            }
        }
    }




    /**
     * 初始化弹框数据
     * 判断签到状态 和 签到天数（连续签到）
     */
    private fun initDialogData() {
        //连续签到判断
        val tvContinuousSignIn = findViewById<TextView>(R.id.tvContinuousSignIn)
        // Reads dataList7[0] directly, so it relies on calcSign7Data having produced at least one
        // entry. If day 1 is still pending, the streak text is fixed.
        when (dataList7[0].item.toReceiveState) {
            0 -> {
                tvContinuousSignIn.text = "已签到1天!"
            }
            else -> {
                // Later matches overwrite earlier ones. If no entry has state 0, the text keeps
                // its previous value.
                for (item in dataList7) {
                    if (item.item.toReceiveState == 0 && item.item.day != 7) {//判断连续签到天数，当天不算
                        tvContinuousSignIn.text = "已连续签到${item.item.day}天!"
                    }
                    if (item.item.toReceiveState == 0 && item.item.day == 7) {//连续签到7天
                        tvContinuousSignIn.text = "恭喜连续签到7天!"
                    }
                }
            }
        }

        //判断当前第几天，返回对应的页面数据
        for (item in dataList7) {
            // Only a pending entry with day 1 to 7 breaks out of the loop. Entries before it that
            // are already claimed or not yet due go through the else branch first and are then
            // overwritten.
            when (item.item.toReceiveState) {
                0 -> when (item.item.day) {
                    // The seventh day shows a fixed amount. The button text depends only on
                    // signState, and the single-reward option is hidden.
                    7 -> {
                        SpanUtils.with(findViewById(R.id.tvRedEnvelopeAmount)).append("100")
                            .setFontSize(100, true)
                            .append("元")
                            .setFontSize(50, true)
                            .create()

                        SpanUtils.with(findViewById(R.id.tvRedEnvelopeDetail)).append("话费红包")
                            .setFontSize(33, true)
                            .create()

                        SpanUtils.with(findViewById(R.id.tvDoubleGet))
                            .append(if (Api.SP.signState) "明天再来" else "立即领取")
                            .setFontSize(30, true)
                            .create()

                        findViewById<TextView>(R.id.tvOnlyGet).visibility = View.INVISIBLE
                        break
                    }
                    in 1..6 -> {
                        // The amount comes from getShowReward and is formatted by price.
                        SpanUtils.with(findViewById(R.id.tvRedEnvelopeAmount))
                            .append("${item.item.getShowReward()?.amount.price()}")
                            .setFontSize(100, true)
                            .append("元")
                            .setFontSize(50, true)
                            .create()

                        // The remaining count is dataList7.size minus day. With 7 entries and day
                        // 3 pending, it reads "再签4天".
                        SpanUtils.with(findViewById(R.id.tvRedEnvelopeDetail))
                            .append("再签" + (dataList7.size - (item.item.day ?: 0)) + "天,可获得100元话费红包")
                            .setFontSize(20, true)
                            .create()

                        // Before claiming, the button offers twice the reward. An amount of 2 is
                        // shown through price(4).
                        SpanUtils.with(findViewById(R.id.tvDoubleGet))
                            .append(if (!Api.SP.signState) "翻倍领${item.item.getShowReward()?.amount?.times(2).price()}元" else "明天再来")
                            .setFontSize(30, true)
                            .create()

                        val tvOnlyGet = findViewById<TextView>(R.id.tvOnlyGet)
                        // Once today is claimed, only the "明天再来" button remains.
                        if (Api.SP.signState) {
                            tvOnlyGet.visibility = View.INVISIBLE
                        } else {
                            tvOnlyGet.visibility = View.VISIBLE
                            tvOnlyGet.text = "只领${item.item.getShowReward()?.amount.price()}元"
                        }
                        break
                    }
                    else -> {

                    }
                }
                else -> {
                    // If no entry is pending, the last non-pending entry's write stands. With
                    // tomorrow null, this shows 8 and "再签7天".
                    SpanUtils.with(findViewById(R.id.tvRedEnvelopeAmount))
                        .append(if (tomorrow == null) "8" else "${tomorrow?.getShowReward()?.amount}")
                        .setFontSize(100, true)
                        .append("元")
                        .setFontSize(50, true)
                        .create()

                    // Unlike the branch above, this count is fixed against 7. If tomorrow is day
                    // 4, it reads "再签3天".
                    SpanUtils.with(findViewById(R.id.tvRedEnvelopeDetail))
                        .append("再签${7 - (tomorrow?.day ?: 0)}天,可获得100元话费红包")
                        .setFontSize(20, true)
                        .create()

                    SpanUtils.with(findViewById(R.id.tvDoubleGet))
                        .append("明天再来")
                        .setFontSize(30, true)
                        .create()

                    findViewById<TextView>(R.id.tvOnlyGet).visibility = View.INVISIBLE
                }
            }

        }

    }


}
