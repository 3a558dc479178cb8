/*
 * Drives the "mine" screen: it routes taps on the login, copy, rule, settings, order, record,
 * charge, withdraw and customer-service rows to an SMMineFragmentCallback, and it fetches withdraw
 * info in initData. It keeps that info in one field and redraws the account header, the charge
 * view and the two withdraw item views from it. onViewCreated must run first because it assigns
 * the lateinit item views, and hasInit keeps initData from redrawing before then. A selection in
 * any of the three item views resets the other two. The withdraw button picks the selected item
 * from the red, diamond or change list.
 */
package com.brararel.savemoney.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.brararel.kwnet.Api.SP
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.R
import com.brararel.savemoney.base.SMBaseFragment
import com.brararel.savemoney.customUI.ChargeItemView
import com.brararel.savemoney.customUI.WithdrawItemView
import com.brararel.savemoney.entity.SMWithdrawInfoEntity
import com.brararel.savemoney.utils.loadNetworkImageSM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SMMineFragment : SMBaseFragment(), IMine {
    /**
     * Last fetched withdraw info; it stays null until initData finishes and becomes null again
     * when a fetch fails, so the list getters return empty lists and the level shows as 0.
     */
    private var info: SMWithdrawInfoEntity? = null
    var smMineFragmentCallback: SMMineFragmentCallback? = null
    private lateinit var chargeItemView: ChargeItemView
    private lateinit var wivRed: WithdrawItemView
    private lateinit var wivDiamond: WithdrawItemView
    /**
     * Set only at the end of onViewCreated; initData checks it so a fetch that finishes early does
     * not touch the unassigned lateinit views.
     */
    private var hasInit = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_withdraw_sm
    }

    override fun onViewCreated() {
        baseView.findViewById<View>(R.id.top_view).layoutParams.height = BarUtils.getStatusBarHeight()
        baseView.findViewById<View>(R.id.rlLogin).setOnClickListener {
            // On success the header and items are redrawn from SP and the current info; nothing is
            // fetched again here.
            smMineFragmentCallback?.WXLogin {
                if (it) {
                    refreshUserInfo()
                    refreshItemInfo()
                }
            }
        }
        baseView.findViewById<View>(R.id.llPhoneLogin).setOnClickListener {
            // The phone login runs only while no phone is bound, and after success the callback is
            // also asked to loginRefresh.
            if (!SP.isPhoneBind) {
                smMineFragmentCallback?.phoneLogin { isSuccess ->
                    if (isSuccess) {
                        refreshUserInfo()
                        refreshItemInfo()
                        smMineFragmentCallback?.loginRefresh()
                    }
                }
            }
        }
        val ivCopy = baseView.findViewById<View>(R.id.ivCopy)
        val tvAccount = baseView.findViewById<TextView>(R.id.tvAccount)
        // Initial visibility only; refreshUserInfo later sets it again with a rule that also
        // checks isBind and isPhoneBind.
        ivCopy.visibility = if (SP.login) View.GONE else View.VISIBLE
        ivCopy.setOnClickListener {
            val clipboard: ClipboardManager =
                context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever tvAccount shows, which refreshUserInfo sets to the nickname or the
            // device id.
            val clip: ClipData = ClipData.newPlainText(null, tvAccount.text)
            clipboard.setPrimaryClip(clip)
            ToastUtils.showShort("已复制用户名")
        }
        // applySingleDebouncing drops quick repeat taps, so each action opens once per tap.
        ClickUtils.applySingleDebouncing(baseView.findViewById<View>(R.id.llRule)) {
            smMineFragmentCallback?.withdrawRule()
        }
        ClickUtils.applySingleDebouncing(baseView.findViewById<View>(R.id.llSetting)) {
            smMineFragmentCallback?.setting()
        }
        ClickUtils.applySingleDebouncing(baseView.findViewById<View>(R.id.llMyOrder)) {
            smMineFragmentCallback?.gotoMyOrder()
        }
        ClickUtils.applySingleDebouncing(baseView.findViewById<View>(R.id.llRecord)) {
            smMineFragmentCallback?.withdrawRecord()
        }

        ClickUtils.applySingleDebouncing(baseView.findViewById<View>(R.id.llCharges)) {
            smMineFragmentCallback?.gotoCharge()
        }
        ClickUtils.applySingleDebouncing(baseView.findViewById<View>(R.id.rlWithdraw)) {
            // Lookup order is red, then diamond, then change. isChange is true only when neither
            // red nor diamond has a selection, so with nothing selected anywhere the callback gets
            // a null item with isChange true.
            var item = info?.redWithdrawList?.firstOrNull { it.isSelected }

            var isChange: Boolean
            if (item == null) {
                item = info?.diamondWithdrawList?.firstOrNull { it.isSelected }
                isChange = false
                if (item == null) {
                    item = info?.changeWithdrawList?.firstOrNull { it.isSelected }
                    isChange = true
                }
            } else {
                isChange = false
            }
            smMineFragmentCallback?.gotoWithdraw(item, isChange) {
                // After the withdraw flow reports back, the info is fetched again so balances and
                // limits are current.
                initData()
            }
        }
        ClickUtils.applySingleDebouncing(baseView.findViewById<View>(R.id.llCustomerService)) {
            smMineFragmentCallback?.gotoCustomerService()
        }
        chargeItemView = baseView.findViewById<ChargeItemView>(R.id.chargeItemView)
        wivRed = baseView.findViewById<WithdrawItemView>(R.id.wivRed)
        wivDiamond = baseView.findViewById<WithdrawItemView>(R.id.wivDiamond)
        // Each of the three views clears the selection of the other two when one of its items is
        // clicked.
        chargeItemView.onItemClickListener = {
            wivRed.resetAllStatus()
            wivDiamond.resetAllStatus()
        }
        wivRed.onItemClickListener = {
            chargeItemView.resetChargeDataStatus()
            wivDiamond.resetAllStatus()
        }
        wivDiamond.onItemClickListener = {
            chargeItemView.resetChargeDataStatus()
            wivRed.resetAllStatus()
        }
        // Set before storeToRemoveSomeThing so later initData results may redraw the views this
        // method assigned.
        hasInit = true
        storeToRemoveSomeThing()
    }

    override fun getMyContext(): Context {
        return requireContext()
    }

    override fun refreshUserInfo() {
        // The nickname is shown only when logged in and bound; any other state shows the device
        // id.
        baseView.findViewById<TextView>(R.id.tvAccount).text =
            if (SP.login && SP.isBind) SP.nickname else SP.deviceId
        baseView.findViewById<TextView>(R.id.tvAccountLevel).text = "Lv.${info?.level ?: 0}"
        val ivAvatar = baseView.findViewById<ImageView>(R.id.ivAvatar)
        if (SP.login) {
            ivAvatar.loadNetworkImageSM(SP.headImg)
        }
        if (SP.isPhoneBind && SP.phone.isNotEmpty()) {
            baseView.findViewById<TextView>(R.id.tvPhoneNumber).text = SP.phone
        } else {
            baseView.findViewById<TextView>(R.id.tvPhoneNumber).text = "登录手机号"
        }
        // The copy icon shows only when the account is not a bound login and no phone is bound.
        baseView.findViewById<View>(R.id.ivCopy)
            .setVisibility(if ((!SP.login || !SP.isBind) && !SP.isPhoneBind) View.VISIBLE else View.GONE)
    }

    override fun initData() {
        launch {
            // The blocking OkHttp execute runs on Dispatchers.Default; the result is then applied
            // back in the launching context, where the views are updated.
            val data = withContext(Dispatchers.Default) {
                if (!NetworkUtils.isConnected()) {
                    // With no network a code -1 entity with null data is built, so info ends up
                    // null.
                    BaseEntity<SMWithdrawInfoEntity>(-1, null, "当前网络不可用", false)
                } else {
                    // Request
                    var data: BaseEntity<SMWithdrawInfoEntity>
                    val request =
                        ApiNet.instance.createRequest("/pay/withdraw/withdrawInfo", null, "post")
                    val call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val response = call.execute()
                        if (response.code != 200) {
                            LogUtils.e(
                                call.request().url,
                                call.request().headers,
                                response.code,
                                response.message
                            )
                            // A non-200 reply becomes an error entity with null data and the reply
                            // message, or a fallback text.
                            data = BaseEntity(-1, null, response.message ?: "网络请求错误", false)
                        } else {
                            val jsonStr: String = response.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, jsonStr)
                            data = GsonUtils.fromJson(
                                jsonStr, GsonUtils.getType(
                                    BaseEntity::class.java,
                                    SMWithdrawInfoEntity::class.java
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // Any exception during the call or the parsing becomes the same kind of
                        // error entity.
                        data = BaseEntity(-1, null, "网络请求错误", false)
                    }
                    data
                }
            }
            // info is overwritten even on failure, so earlier data is dropped rather than kept.
            info = data.data
            if (hasInit) {
                refreshItemInfo()
                refreshUserInfo()
            }
        }
    }

    override fun getRedList(): List<SMWithdrawInfoEntity.Item> {
        // Returns an empty list while info is null.
        return info?.redWithdrawList ?: emptyList()
    }

    override fun getDiamondList(): List<SMWithdrawInfoEntity.Item> {
        return info?.diamondWithdrawList ?: emptyList()
    }

    override fun refreshItemInfo() {
        // The item views get the new data first, then they are reordered.
        refreshData()
        refreshWithdrawPosition()
    }

    private fun refreshData() {
        chargeItemView.refreshData(info)
        wivRed.refreshData(info, true)
        wivDiamond.refreshData(info, false)
    }

    fun setFragmentListener(smMineFragmentCallback: SMMineFragmentCallback) {
        // Same effect as assigning smMineFragmentCallback directly.
        this.smMineFragmentCallback = smMineFragmentCallback
    }

    // Puts the red withdraw view first when any red item can be withdrawn now, else the diamond view.
    private fun refreshWithdrawPosition() {
        var llWithdraw = baseView.findViewById<LinearLayout>(R.id.llWithdrawViews)
        // full gets one entry for each red item that can be withdrawn now: amount at most
        // rpExchangeNum, loginLimit at most loginCount, levelLimit (null counts as 1) at most
        // level, and tomorrowWithdraw not true. For example, amount 0.3 with rpExchangeNum 0.5,
        // loginLimit 2 with loginCount 3, null levelLimit with level 1 counts. Only whether full
        // is empty matters.
        val full = arrayListOf<Boolean>().also { list ->
            info?.redWithdrawList?.forEach {
                if ((it.amount
                        ?: 0.0) <= (info?.rpExchangeNum ?: 0.0)
                    && (it.loginLimit
                        ?: 0) <= (info?.loginCount ?: 0) && (it.levelLimit
                        ?: 1) <= (info?.level ?: 0)
                ) {
                    if (it.tomorrowWithdraw != true)
                        list.add(true)
                }

            }
        }
        // A snapshot of the children is taken so they can be re-added in order after
        // removeAllViews.
        val children = arrayListOf<View>().also {
            for (i in 0 until llWithdraw.childCount) {
                it.add(llWithdraw.getChildAt(i))
            }
        }
        val wivBig1 = children.firstOrNull { it.id == R.id.wivRed }
        val wivBig2 = children.firstOrNull { it.id == R.id.wivDiamond }
        // The children at slots 0 and 1 are replaced by the two item views. With [wivDiamond,
        // wivRed, X] and full not empty: remove 0 gives [wivRed, X], insert wivRed gives [wivRed,
        // wivRed, X], remove 1 gives [wivRed, X], insert wivDiamond gives [wivRed, wivDiamond, X].
        if (full.size > 0) {
            children.removeAt(0)
            if (wivBig1 != null)
                children.add(0, wivBig1)
            children.removeAt(1)
            if (wivBig2 != null)
                children.add(1, wivBig2)
            // The views are rebuilt in the new order; views after slot 1 keep their positions.
            llWithdraw.removeAllViews()
            children.forEach {
                llWithdraw.addView(it)
            }
        } else {
            // Mirror of the branch above, with the diamond view in slot 0 and the red view in slot
            // 1.
            children.removeAt(0)
            if (wivBig2 != null)
                children.add(0, wivBig2)
            children.removeAt(1)
            if (wivBig1 != null)
                children.add(1, wivBig1)
            llWithdraw.removeAllViews()
            children.forEach {
                llWithdraw.addView(it)
            }
        }
    }

    private fun storeToRemoveSomeThing() {
        // This runs only when storeSwitch is on; a true result from the callback hides both
        // withdraw item views, and false shows them.
        if (SP.storeSwitch) {
            smMineFragmentCallback?.getAppNameEnAndDoSomeThing {
                baseView.findViewById<View>(R.id.wivRed).visibility =
                    if (it) View.GONE else View.VISIBLE
                baseView.findViewById<View>(R.id.wivDiamond).visibility =
                    if (it) View.GONE else View.VISIBLE
            }
        }
    }
}
