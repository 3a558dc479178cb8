/*
 * Shows a bottom-sheet dialog that lists daily-withdraw entries from the server and a header with
 * the highest amount that can be withdrawn. show() inflates the sheet, and setupViews wires the
 * views and adapter and then triggers the first requestForList. requestForList runs two blocking
 * HTTP calls on the IO dispatcher, one after the other, and then refreshes the shared list and
 * header on the main thread. Item actions and the preview button open LotteryDrawDialog or
 * QuestionLimitDialog, and each of those reloads the data through requestForList when it is
 * dismissed.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.EverydayPreviewEntity
import com.draroria.earnmore.entity.WithdrawEverydayEntity
import com.draroria.earnmore.otherViews.EverydayPopItemView
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * maxAmount may be null; it is only formatted through price() into the preview header.
 */
class WithdrawEverydayPopup(
    private val context: Context, private val maxAmount: Double?
) : CoroutineScope {

    private lateinit var tvTitle: TextView
    private lateinit var tvPreview: TextView
    private lateinit var ivPreview: ImageView
    private lateinit var rcvList: RecyclerView
    /**
     * This is the adapter's backing list, so it is refilled in place rather than replaced, which
     * keeps the adapter pointing at the same instance.
     */
    private val mDataList = ArrayList<WithdrawEverydayEntity>()
    /**
     * This stays null until a preview response carries data. A failed preview request also resets
     * it to null, so the preview button then shows the no-chance toast.
     */
    private var previewInfo: EverydayPreviewEntity? = null
    private lateinit var mAdapter: BaseQuickAdapter<WithdrawEverydayEntity, BaseViewHolder>

    /**
     * This is invoked from the dialog's dismiss listener, alongside the close event.
     */
    var dismissCallback: (() -> Unit)? = null

    /**
     * This needs setupViews to have run first, because it touches the lateinit mAdapter and
     * tvPreview. Each call launches in a fresh MainScope that nothing cancels, so the work
     * continues after the dialog closes.
     */
    fun requestForList() {
        launch {
            // Every failure path yields a BaseEntity with code -1 and null data instead of
            // throwing, so the main-thread code below only has to handle null data.
            val rsp = withContext(Dispatchers.IO) {
                if (!NetworkUtils.isConnected()) {
                    BaseEntity<List<WithdrawEverydayEntity>>(-1, null, "当前网络不可用", false)
                } else {
                    val request = ApiNet.instance.createRequest("/subject/daywithdraw/getDayWithDrawList", null, "post")
                    val call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val response = call.execute()
                        // A non-200 response is logged and turned into a failure entity that
                        // carries the HTTP message.
                        if (response.code != 200) {
                            LogUtils.e(
                                call.request().url, call.request().headers, response.code,
                                response.message
                            )
                            BaseEntity<List<WithdrawEverydayEntity>>(-1, null, response.message ?: "网络请求错误", false)
                        } else {
                            // A missing body becomes an empty string. Gson returns null for empty
                            // input, so the fallback entity after fromJson covers that case.
                            val result = response.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, result)
                            // The full generic type BaseEntity<List<WithdrawEverydayEntity>> is
                            // built explicitly, so Gson can deserialize the list elements despite
                            // type erasure.
                            GsonUtils.fromJson<BaseEntity<List<WithdrawEverydayEntity>>>(
                                result,
                                GsonUtils.getType(
                                    BaseEntity::class.java,
                                    GsonUtils.getListType(WithdrawEverydayEntity::class.java)
                                )
                            ) ?: BaseEntity<List<WithdrawEverydayEntity>>(-1, null, "网络请求错误", false)
                        }
                    } catch (e: Exception) {
                        BaseEntity<List<WithdrawEverydayEntity>>(-1, null, "网络请求错误", false)
                    }
                }
            }
            // The preview request starts only after the list request has finished, so the two
            // calls run in sequence, not in parallel.
            val preRsp = withContext(Dispatchers.IO) {
                if (!NetworkUtils.isConnected()) {
                    BaseEntity<EverydayPreviewEntity>(-1, null, "当前网络不可用", false)
                } else {
                    val request = ApiNet.instance.createRequest("/subject/daywithdraw/preview", null, "post")
                    val call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val response = call.execute()
                        if (response.code != 200) {
                            LogUtils.e(
                                call.request().url, call.request().headers, response.code,
                                response.message
                            )
                            BaseEntity<EverydayPreviewEntity>(-1, null, response.message ?: "网络请求错误", false)
                        } else {
                            val result = response.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, result)
                            GsonUtils.fromJson<BaseEntity<EverydayPreviewEntity>>(
                                result, GsonUtils.getType(
                                    BaseEntity::class.java, EverydayPreviewEntity::class.java
                                )
                            ) ?: BaseEntity<EverydayPreviewEntity>(-1, null, "网络请求错误", false)
                        }
                    } catch (e: Exception) {
                        BaseEntity<EverydayPreviewEntity>(-1, null, "网络请求错误", false)
                    }
                }
            }
            // Both results are applied together on the main thread. A failed list request clears
            // the visible list, because null data becomes an empty list.
            previewInfo = preRsp.data
            mDataList.clear()
            mDataList.addAll(rsp.data ?: emptyList())
            mAdapter.notifyDataSetChanged()
            // The header is rebuilt on every refresh from the constructor's maxAmount, not from
            // either response.
            SpanUtils.with(tvPreview).append("最高可提现").setBold().setForegroundColor(Color.parseColor("#000000"))
                .setFontSize(18, true).append(maxAmount.price()).setBold()
                .setForegroundColor(Color.parseColor("#F03434")).setFontSize(36, true).append("元").setBold()
                .setForegroundColor(Color.parseColor("#000000")).setFontSize(18, true).create()
        }
    }

    fun show() {
        // WRAP_CONTENT makes the bottom sheet size itself to the custom layout.
        val mDialog = MaterialDialog(context, BottomSheet(LayoutMode.WRAP_CONTENT))
            .customView(R.layout.dialog_withdraw_list, noVerticalPadding = true)
        // The dialog view and, further down, the custom view's parent are made transparent, so
        // only the layout's own background shows.
        mDialog.view.setBackgroundColor(Color.parseColor("#00000000"))
        setupViews(mDialog.getCustomView())
        // Dismissal fires the optional callback first and then the close analytics event.
        mDialog.setOnDismissListener {
            dismissCallback?.invoke()
            InitUtils.sendEvent("popup_mrtx_close")
        }
        mDialog.show()
        InitUtils.sendEvent("popup_mrtx_open")
    }

    private fun setupViews(custom: View) {
        tvTitle = custom.findViewById(R.id.tv_title)
        tvPreview = custom.findViewById(R.id.tv_preview)
        ivPreview = custom.findViewById(R.id.iv_preview)
        rcvList = custom.findViewById(R.id.rcv_list)
        // An id of 0 or null means no draw is left, so a toast is shown. Otherwise the first entry
        // whose grade equals the preview id is opened. For example, a preview id of 3 matches the
        // first item with grade 3, and if no item matches, the click does nothing.
        ivPreview.setOnClickListener {
            InitUtils.sendEvent("popup_mrtx_yulan")
            val id = previewInfo?.id ?: 0
            if (id != 0) {
                val findItem = mDataList.firstOrNull {
                    it.grade == previewInfo?.id
                } ?: return@setOnClickListener
                val dia = LotteryDrawDialog(
                    context, findItem, preview = previewInfo
                )
                // The list and preview are reloaded after the draw dialog closes, so they reflect
                // the draw's outcome.
                dia.setOnDismissListener {
                    requestForList()
                }
                dia.show()
            } else {
                "今日每日提现活动已无抽奖机会，明天再来".showToast()
            }
        }
        (custom.parent as? View)?.setBackgroundColor(Color.parseColor("#00000000"))
        SpanUtils.with(tvTitle).append("100%").setForegroundColor(
            Color.parseColor(
                "#F03434"
            )
        ).setFontSize(18, true).append("获得提现机会，抽多少提多少！").setFontSize(18, true).setForegroundColor(
            Color.parseColor(
                "#333333"
            )
        ).create()
        // The adapter holds mDataList itself, which is why requestForList can just mutate the list
        // and call notifyDataSetChanged.
        mAdapter =
            object : BaseQuickAdapter<WithdrawEverydayEntity, BaseViewHolder>(
                R.layout.item_everyday_lottery_pop, mDataList
            ) {
                override fun convert(holder: BaseViewHolder, item: WithdrawEverydayEntity) {
                    holder.getView<EverydayPopItemView>(R.id.pop_item).also {
                        it.item = item
                        // A null item from the view is ignored through the labelled return. A
                        // non-null item is routed to submitAction.
                        it.submitAction = submitAction@{
                            submitAction(it ?: return@submitAction)
                        }
                        // When an item's countdown runs out, the whole list is fetched again.
                        it.timeOverAction = {
                            requestForList()
                        }
                    }
                }
            }
        rcvList.adapter = mAdapter
        val lManager = LinearLayoutManager(context)
        // Auto-measure lets the RecyclerView size itself to its items inside the wrap-content
        // sheet.
        lManager.isAutoMeasureEnabled = true
        rcvList.layoutManager = lManager
        // The first load runs only after the adapter and layout manager are attached.
        requestForList()
    }

    // Every access hands out the context of a new main scope
    override val coroutineContext: CoroutineContext
        get() = MainScope().coroutineContext

    /**
     * An item with isReceive 1 and a countdown other than -1 opens QuestionLimitDialog with its
     * grade, or 0 when the grade is null. An item with isReceive 0 opens LotteryDrawDialog. Any
     * other combination, such as isReceive 1 with countdown -1, does nothing. Both dialogs reload
     * the data when dismissed.
     */
    fun submitAction(item: WithdrawEverydayEntity) {
        if (item.isReceive == 1 && item.countdown != -1) {
            val dialog = QuestionLimitDialog(context, item.grade ?: 0)
            dialog.setOnDismissListener { requestForList() }
            dialog.show()
        } else if (item.isReceive == 0) {
            val dialog = LotteryDrawDialog(context, item)
            dialog.setOnDismissListener { requestForList() }
            dialog.show()
        }
    }
}
