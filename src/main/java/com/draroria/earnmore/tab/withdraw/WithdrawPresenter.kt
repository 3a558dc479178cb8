/*
 * Runs the withdraw screen's flow: it asks the server whether an extra withdraw chance is offered,
 * shows dialogs, sends the withdraw request, and then refreshes the chance and starts a sign-in
 * step. Each public entry launches a coroutine on the MainScope the class delegates to. Blocking
 * OkHttp calls run inside withContext, and any local failure becomes a BaseEntity with code -1, so
 * callers only test code and data. startCheck can lead to withdrawAction, which can lead to
 * withdrawSuccessNext, which either calls gotoSignCheck or shows a finish dialog. Both chance
 * requests overwrite the shared chance field, and hasChance reads it.
 */
package com.draroria.earnmore.tab.withdraw

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.dialog.LoadingDialog
import com.draroria.earnmore.dialog.LoginDialog
import com.draroria.earnmore.dialog.WithdrawApplySuccessDialog
import com.draroria.earnmore.dialog.WithdrawChanceDialog
import com.draroria.earnmore.dialog.WithdrawSuccessDialog
import com.draroria.earnmore.entity.Sign7ListEntity
import com.draroria.earnmore.entity.WithdrawChanceEntity
import com.draroria.earnmore.entity.WithdrawResultEntity
import com.draroria.earnmore.tab.HomeFragment
import com.draroria.earnmore.tab.WithdrawFragment
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.PlayTool
import com.draroria.earnmore.utils.RoundHandler
import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.showToast
import com.draroria.earnmore.utils.signAction
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

/**
 * Because the scope is MainScope, launch starts on the main thread, and the code after each
 * withContext returns there, so view and dialog calls run on the UI thread.
 */
class WithdrawPresenter(private val view: IWithdrawView): CoroutineScope by MainScope() {
    /**
     * Holds the data from the latest chance request. It is null before the first request finishes,
     * and it is reset to null when a request fails.
     */
    private var chance: WithdrawChanceEntity? = null

    /**
     * The lock covers only the switch check and the launch call; the request and the dialog run
     * after the method has returned.
     */
    @Synchronized
    fun startCheck(index: Int? = null) {
        // If the popup switch is off or alertCoverCount is non-zero, nothing happens at all, not
        // even a view.withdrawChance call. index is the tab to show if the user declines.
        if (Api.SP.withdrawPopupSwitch && RoundHandler.alertCoverCount == 0) {
            launch {
                val entity = withContext(Dispatchers.IO) {
                    if (!NetworkUtils.isConnected()) {
                        BaseEntity<WithdrawChanceEntity>(-1, null, "当前网络不可用", false)
                    } else {
                        val request: Request = ApiNet.instance.createRequest("/pay/withdraw/chanceWithdrawV2", null, "post")
                        val call: Call = ApiNet.instance.mClient.newCall(request)
                        try {
                            val response: Response = call.execute()
                            // Any status other than exactly 200 counts as a failure, including
                            // other 2xx codes, and the HTTP message becomes the entity's msg.
                            if (response.code != 200) {
                                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                                BaseEntity<WithdrawChanceEntity>(-1, null, response.message ?: "网络请求错误", false)
                            } else {
                                // An empty or missing body is parsed as "". Gson returns null for
                                // that, which becomes the same error entity that the catch returns.
                                val body = response.body?.string() ?: ""
                                LogUtils.e(call.request().url, call.request().headers, body)
                                GsonUtils.fromJson<BaseEntity<WithdrawChanceEntity>>(body,
                                    GsonUtils.getType(BaseEntity::class.java, WithdrawChanceEntity::class.java))
                                    ?: BaseEntity<WithdrawChanceEntity>(-1, null, "网络请求错误", false)
                            }
                        } catch (e: Exception) {
                            // Errors from execute, from reading the body and from Gson parsing all
                            // end up as the same -1 entity.
                            BaseEntity<WithdrawChanceEntity>(-1, null, "网络请求错误", false)
                        }
                    }
                }
                // This runs on failure too, where data is null, so a failed check clears the
                // earlier chance and the view receives null.
                chance = entity.data
                view.withdrawChance(entity.data)
                // The dialog appears only when the server code is 0 and chance is exactly 1. For
                // example, chance 0 or a null chance ends the coroutine here.
                if (entity.code == 0 && entity.data?.chance == 1) {
                    val res = withContext(Dispatchers.Main) {
                        // The coroutine waits until the dialog calls complete. complete must fire
                        // exactly once, because resuming a continuation a second time throws
                        // IllegalStateException.
                        suspendCoroutine<Boolean> {
                                cc ->
                            val dialog = WithdrawChanceDialog(view.getMyContext(), entity.data)
                            dialog.complete = { res ->
                                cc.resume(res)
                            }
                            dialog.show()
                        }
                    }
                    if (res) {
                        // Accepting passes the chance entity's configId, so withdrawAction picks
                        // the item by id instead of by the user's selection.
                        withdrawAction(entity.data?.configId)
                    } else {
                        // Declining switches tabs only when the caller supplied an index.
                        if (index != null) BusHelper.showFragmentByIndex(index)
                    }
                }
            }
        }
    }

    /**
     * The steps run in order: an optional ad, a login gate, picking the item, validation, the
     * request behind a loading dialog, handling the outcome, refreshing the view, and an optional
     * follow-up. An early return at any step skips everything after it.
     */
    fun withdrawAction(id: Int?) {
        launch {
            if (Api.SP.withdrawCashAdSwitch) {
                withContext(Dispatchers.Main) {
                    // This waits for the ad callback before going on; the value passed to the
                    // callback is discarded.
                    suspendCoroutine<Any> { cc ->
                        TDADUtils.openHotIntersAd(MyUser.adConfig?.scene?.withdraw) {
                            cc.resume(it)
                        }
                    }
                }
            }
            // The login dialog opens when either flag is false. Afterwards only login is checked
            // again, so a user who is logged in but not bound still continues.
            if (!Api.SP.isBind || !Api.SP.login) {
                withContext(Dispatchers.Main) {
                    suspendCoroutine<Any?> { cc ->
                        val dialog = LoginDialog(view.getMyContext())
                        // The dismiss listener resumes the coroutine however the dialog is closed.
                        dialog.setOnDismissListener { cc.resume(null) }
                        dialog.show()
                    }
                }
                if (!Api.SP.login) return@launch
                view.refreshUserInfo()
            }
            // With an id, the red list is searched before the diamond list; for example, id 5
            // present in both lists selects the red item. Without an id, the first selected red
            // item wins over any selected diamond item.
            val item = if (id != null) {
                view.getRedList().firstOrNull { it.id == id } ?: view.getDiamondList().firstOrNull { it.id == id }
            } else {
                view.getRedList().firstOrNull { it.isSelected } ?: view.getDiamondList().firstOrNull { it.isSelected }
            }
            // Only on the id path is the view told which item was picked, since the user did not
            // select it.
            if (id != null) item?.let { view.refreshItemInfo(it) }
            if (item == null) {
                showToast("请选择提现类型")
                return@launch
            }
            // A non-null disableReason blocks the withdraw, and its text is shown as the toast.
            if (item.disableReason != null) {
                showToast(item.disableReason)
                return@launch
            }
            // The loading dialog is always dismissed below, because every failure is returned as
            // an entity and none is thrown.
            val dialog = LoadingDialog(view.getMyContext())
            dialog.show()
            val entity = withContext(Dispatchers.Default) {
                // A null item id is sent as configId 0.
                val params = mapOf("configId" to (item.id ?: 0))
                if (!NetworkUtils.isConnected()) {
                    BaseEntity<WithdrawResultEntity>(-1, null, "当前网络不可用", false)
                } else {
                    val request: Request = ApiNet.instance.createRequest("/pay/withdraw/withdraw", params, "post")
                    val call: Call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val response: Response = call.execute()
                        if (response.code != 200) {
                            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                            BaseEntity<WithdrawResultEntity>(-1, null, response.message ?: "网络请求错误", false)
                        } else {
                            val body = response.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, body)
                            GsonUtils.fromJson<BaseEntity<WithdrawResultEntity>>(body,
                                GsonUtils.getType(BaseEntity::class.java, WithdrawResultEntity::class.java))
                                ?: BaseEntity<WithdrawResultEntity>(-1, null, "网络请求错误", false)
                        }
                    } catch (e: Exception) {
                        BaseEntity<WithdrawResultEntity>(-1, null, "网络请求错误", false)
                    }
                }
            }
            dialog.dismiss()
            // Any non-zero code, including the local -1 entities, shows msg and stops before the
            // view is refreshed.
            if (entity.code != 0) {
                showToast(entity.msg)
                return@launch
            }

            var isSuccess = false
            var successType = 0
            // isAudit must be exactly false. If data is null, isAudit is null and reason is null,
            // so the flow reaches the final branch and is treated as under review with successType
            // 1.
            if (entity.data?.isAudit == false) { //直接成功
                isSuccess = true
                successType = 0
                showToast("提现成功")
                // 播放提示音
                val money = price(item.amount)
                PlayTool.playStart(money)
                // 弹出提现到账弹窗
                if (!Api.SP.withdrawCompleteSwitch) {
                    withContext(Dispatchers.Main) {
                        suspendCoroutine<Any?> { cc ->
                            WithdrawSuccessDialog(view.getMyContext(), item.amount ?: 0.0).apply {
                                setOnDismissListener { cc.resume(null) }
                                show()
                            }
                        }
                    }
                }
            } else if(entity.data?.reason == "检测账号存在异常，有疑问请联系客服" || entity.data?.reason == "检测账号存在异常，本次提现失败") { // 提现失败
                isSuccess = false
                showToast(entity.data?.reason)
            } else { //审核中
                isSuccess = true
                // successType 0 marks an instant payout and 1 marks one that is under review. It
                // is passed on to the finish dialog.
                successType = 1
                // 弹出已申请弹窗
                if (!Api.SP.withdrawCompleteSwitch) {
                    withContext(Dispatchers.Main) {
                        suspendCoroutine<Any?> { cc ->
                            WithdrawApplySuccessDialog(view.getMyContext()).apply {
                                setOnDismissListener { cc.resume(null) }
                                show()
                            }
                        }
                    }
                } else {
                    showToast("提现申请成功")
                }
            }
            // The bottom tab tags are reloaded only when the current tab type is "CAN".
            if (view.getTabItem()?.tabType == "CAN") {
                // 刷新底部tab
                BusHelper.reloadTabTags()
            }
            // This runs after every outcome that passed the code check, including the
            // failure-reason branch.
            view.initData(false)
            // The follow-up runs only when the dialogs above were skipped because the switch is
            // on, and only when the withdraw counted as a success.
            if (isSuccess && Api.SP.withdrawCompleteSwitch) {
                withdrawSuccessNext(item.amount, successType)
            }
        }
    }

    /**
     * Repeats the chance request to refresh chance and the view, then either starts the sign-in
     * check or shows the finish dialog, depending on signState.
     */
    private fun withdrawSuccessNext(amount: Double?, successType: Int) {
        launch {
            val entity = withContext(Dispatchers.IO) {
                if (!NetworkUtils.isConnected()) {
                    BaseEntity<WithdrawChanceEntity>(-1, null, "当前网络不可用", false)
                } else {
                    val request: Request = ApiNet.instance.createRequest("/pay/withdraw/chanceWithdrawV2", null, "post")
                    val call: Call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val response: Response = call.execute()
                        if (response.code != 200) {
                            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                            BaseEntity<WithdrawChanceEntity>(-1, null, response.message ?: "网络请求错误", false)
                        } else {
                            val body = response.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, body)
                            GsonUtils.fromJson<BaseEntity<WithdrawChanceEntity>>(body,
                                GsonUtils.getType(BaseEntity::class.java, WithdrawChanceEntity::class.java))
                                ?: BaseEntity<WithdrawChanceEntity>(-1, null, "网络请求错误", false)
                        }
                    } catch (e: Exception) {
                        BaseEntity<WithdrawChanceEntity>(-1, null, "网络请求错误", false)
                    }
                }
            }
            // As in startCheck, a failed request sets chance to null.
            chance = entity.data
            view.withdrawChance(chance)
            // 签到审核
            if (!Api.SP.signState) {
                // When signState is false, the finish dialog is skipped and the sign list is
                // fetched instead.
                gotoSignCheck()
            } else {
                val resume = withContext(Dispatchers.Main) {
                    suspendCoroutine<Boolean> {
                        cc ->
                        val dialog = WithdrawChanceDialog(view.getMyContext(), null, amount, successType, "finish")
                        dialog.complete = { res ->
                            cc.resume(res)
                        }
                        dialog.show()
                    }
                }
                if (resume) {
                    // 回到首页看广告
                    BusHelper.showFragmentByIndex(0)
                    // The 300 ms pause gives the switch to tab 0 time to take effect before the
                    // fragment list is searched.
                    delay(300)
                    // The cast throws ClassCastException if view is any IWithdrawView other than
                    // WithdrawFragment. A missing activity or a missing HomeFragment makes the ad
                    // call a no-op.
                    val f = (view as WithdrawFragment).activity?.supportFragmentManager?.fragments?.firstOrNull { it is HomeFragment } as? HomeFragment
                    f?.openWithdrawComeAd()
                }
            }
        }
    }

    /**
     * Fetches the sign list and passes the first entry with toReceiveState 0 to signAction. A
     * non-zero code ends it silently.
     */
    private fun gotoSignCheck() {
        launch {
            val entity = withContext(Dispatchers.Default) {
                if (!NetworkUtils.isConnected()) {
                    BaseEntity<Sign7ListEntity>(-1, null, "当前网络不可用", false)
                } else {
                    val request: Request = ApiNet.instance.createRequest("/reward/sign/pageV1", null, "post")
                    val call: Call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val response: Response = call.execute()
                        if (response.code != 200) {
                            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                            BaseEntity<Sign7ListEntity>(-1, null, response.message ?: "网络请求错误", false)
                        } else {
                            val body = response.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, body)
                            GsonUtils.fromJson<BaseEntity<Sign7ListEntity>>(body,
                                GsonUtils.getType(BaseEntity::class.java, Sign7ListEntity::class.java))
                                ?: BaseEntity<Sign7ListEntity>(-1, null, "网络请求错误", false)
                        }
                    } catch (e: Exception) {
                        BaseEntity<Sign7ListEntity>(-1, null, "网络请求错误", false)
                    }
                }
            }
            if (entity.code == 0) {
                // This is null when the list is empty or no entry has state 0, and it is still
                // passed to signAction.
                val signItem: Sign7ListEntity.Sign? =
                    entity.data?.signList?.firstOrNull { item -> item.toReceiveState == 0 }
                // When simplifySwitchB is on, the list is fetched but no sign action follows.
                if (!Api.SP.simplifySwitchB) {
                    val adId = MyUser.adConfig?.scene?.sign
                    signAction(signItem, adId, null, null, false, true)
                }
            }
        }
    }

    /**
     * Returns false whenever the popup switch is off, even if a chance is cached. Otherwise it is
     * true only when the last chance value was 1, so it is false before any request and after a
     * failed one.
     */
    fun hasChance(): Boolean {
        if (!Api.SP.withdrawPopupSwitch) return false
        return chance?.chance == 1
    }
}
