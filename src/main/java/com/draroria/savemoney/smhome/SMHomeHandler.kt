/*
 * Connects callbacks from the save-money home, mine, mobile-charge and lottery fragments to the
 * app's screen navigation, login, payment, sign-in and analytics code. Flutter screens are started
 * from the constructor's context, while fragment lookups and tab switches go through
 * saveMoneyMainActivity. The class is its own CoroutineScope backed by MainScope, so callbacks
 * that must return at once launch their suspend work, while suspend overrides hand results
 * straight back to the calling fragment. Login paths check Api.SP.isBind together with
 * Api.SP.login before they show a LoginDialog.
 */
package com.draroria.savemoney.smhome

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.draroria.earnmore.dialog.LoginDialog
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.flutter.FlutterTransparentActivity
import com.draroria.earnmore.tab.HomeFragment
import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.checkVersion
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.signAction
import com.draroria.savemoney.LoginUtils
import com.draroria.savemoney.PayUtils
import com.draroria.savemoney.SaveMoneyMainActivity
import com.brararel.kwnet.Api
import com.brararel.lottery.content.LTMainFragmentCallback
import com.brararel.lottery.entity.LTGoodsListEntity
import com.brararel.lottery.entity.LTHomeIconEntity
import com.brararel.savemoney.SaveMoneyFragment
import com.brararel.savemoney.SaveMoneyFragmentCallback
import com.brararel.savemoney.entity.SMHomeIconEntity
import com.brararel.savemoney.entity.SMWithdrawInfoEntity
import com.brararel.savemoney.mine.SMMineFragmentCallback
import com.brararel.savemoney.mobileCharge.SMMobileChargeCallback
import com.brararel.savemoney.mobileCharge.SMMobileChargeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

/**
 * Every coroutine launched here shares one MainScope and starts on the main thread. Nothing in
 * this class cancels that scope.
 */
class SMHomeHandler(
    val context: Activity,
    val saveMoneyMainActivity: SaveMoneyMainActivity,
) : SaveMoneyFragmentCallback,
    SMMineFragmentCallback,
    SMMobileChargeCallback,

    LTMainFragmentCallback,
    CoroutineScope by MainScope() {
    /**
     * Login attaches to whichever activity is on top, not to the constructor's context, and the
     * caller receives LoginUtils.start's boolean result.
     */
    override suspend fun loginAction(): Boolean {
        val currentActivity = ActivityUtils.getTopActivity()
        return LoginUtils.start(currentActivity)
    }

    override suspend fun payStart(
        orderId: String?,
        cert: String?,
        payReferer: String?,
    ): Boolean {
        // Nullable order fields are passed on unchanged, and the payment result becomes this
        // method's result.
        return PayUtils.startPay(
            context,
            orderId,
            cert,
            payReferer,
        )
    }

    override fun startChargeRecord() {
        FlutterMainActivity.startMyOrder(context, null, null, 1)
    }

    override fun startCouponPage() {
        FlutterMainActivity.startMobileCharge(context)
    }

    override fun startCouponBuy() {
        val proUrl = "https://th5.pay-site.example/caishenka/activity/#/pages/recharge/index"
        val devUrl = "https://ph5.pay-site.example/caishenka/activity/#/pages/recharge/index"
        FlutterMainActivity.startWeb(
            context,
            "卷包购买",
            opt(true, proUrl, devUrl),
        )
    }

    override fun startChargeBannerUrl(url: String) {
        val proUrl = "https://th5.pay-site.example/caishenka/activity/#/pages/recharge/index"
        FlutterMainActivity.startWeb(
            context,
            "券包购买",
            opt(true, proUrl, url),
        )
    }

    override suspend fun payFailAction() {
        // Every attached SaveMoneyFragment is told to handle the back step after a failed payment.
        // If none is attached, nothing happens.
        saveMoneyMainActivity.supportFragmentManager.fragments.forEach {
            if (it is SaveMoneyFragment) {
                it.mobileChargeBackHandler()
            }
        }
    }

    override fun startCouponSelect(type: Int?, price : Double?) {
        FlutterTransparentActivity.startCouponSelect(context, type, price)
    }

    override fun onSMHomeGoodsClick(id: String?, maxBack: String?) {
        // The event is logged before navigation, and a null id is sent as it is.
        InitUtils.sendEvent("shangpin_click", mapOf("goodsId" to id))
        FlutterMainActivity.startGoodsDetails(context, id, maxBack)
    }

    override fun onSMHomeIconClick(icon: SMHomeIconEntity.Icon?) {
        // A null icon logs a null title. The icon task runs in a launched coroutine, so this
        // callback returns before the task ends.
        InitUtils.sendEvent("icon_click", mapOf("iconTitle" to icon?.title))
        launch { onSMHomeIconClickTask(icon) }
    }

    override fun onSMHomeSearchClick() {
        FlutterMainActivity.startGoodsSearch(context)
    }

    override fun onSMHomeSearchToResult(search: String?) {
        FlutterMainActivity.startGoodsSearchResult(context, search)
    }

    override suspend fun onSMHomeSign() {
        if (Api.SP.storeSwitch && ("zdd13" == "zdd4" || "zdd13" == "zdd5" || "zdd13" == "zdd6" || "zdd13" == "zdd8")) {
            return
        }
        // Loading the sign page runs on the Default dispatcher, and the let block then continues
        // in the caller's context.
        withContext(Dispatchers.Default) {
            loadSignPage()
        }.let { response ->
            if (response?.code != 0) return@let
            // sign the first entry that has not been received yet
            val unReceiveItem = response.data?.signList?.firstOrNull {
                // Null entries give a null state, which is not 0, so they are skipped. For states
                // [1, 0, 0], the second entry is signed.
                it?.toReceiveState == 0
            } ?: return@let
            // A null adConfig passes a null sign scene. showAlert makes the sign flow show its
            // alert.
            signAction(
                unReceiveItem,
                MyUser.adConfig?.scene?.sign,
                null,
                null,
                showAlert = true
            )
        }
    }

    override fun onSMHomeCashbackToOrder(id: String?, money: String?) {
        launch {
            // Only the topmost Flutter screen is closed. The 300 ms pause gives it time to finish
            // before the order page opens.
            if (ActivityUtils.getTopActivity() is FlutterMainActivity) {
                ActivityUtils.getTopActivity()?.finish()
                delay(300)
            }
            FlutterMainActivity.startMyOrder(context, id, money)
        }
    }

    override suspend fun onSMHomeWechatLogin(): Boolean {
        // Both flags must be true to skip the dialog.
        val isLogged = (Api.SP.isBind && Api.SP.login)
        if (isLogged) return true
        return withContext(Dispatchers.Main) {
            // The caller stays suspended until WechatLoginResultCallback resumes the continuation
            // with the dialog's result.
            suspendCoroutine { cont ->
                LoginDialog(context).apply {
                    resultCallback = WechatLoginResultCallback(cont)
                }.show()
            }
        }
    }

    override fun onSMHomeGotoLivePage() {
        // Tabs are chosen by their label text.
        saveMoneyMainActivity.gotoIndex("直播")
    }

    override fun onSMHomeGotoMinePage() {
        saveMoneyMainActivity.gotoIndex("我的")
    }

    override fun getAppNameEnAndDoSomeThing2(isSpecifiedNameEn: ((Boolean) -> Unit)?) {
        isSpecifiedNameEn?.invoke("zdd13" == "zdd4" || "zdd13" == "zdd5" || "zdd13" == "zdd6" || "zdd13" == "zdd8")
    }

    override fun getAppNameEnAndDoSomeThing(isSpecifiedNameEn: ((Boolean) -> Unit)?) {
        isSpecifiedNameEn?.invoke("zdd13" == "zdd4" || "zdd13" == "zdd5" || "zdd13" == "zdd6" || "zdd13" == "zdd8")
    }

    override fun loginRefresh() {
        //更新充值页面用户信息
        (ActivityUtils.getTopActivity() as? SaveMoneyMainActivity)?.let { saveMoney ->
            saveMoney.supportFragmentManager.fragments.forEach {
                (it as? SMMobileChargeFragment)?.refreshMobile()
            }
        }
    }

    override suspend fun upgradeApp() {
        checkVersion()
    }

    override fun WXLogin(complete: ((Boolean) -> Unit)?) {
        loginWX(complete)
    }

    override fun phoneLogin(complete: ((Boolean) -> Unit)?) {
        launch {
            // Unlike loginAction, this login uses saveMoneyMainActivity rather than the top
            // activity, and the result goes to complete if it was given.
            val loginRes = LoginUtils.start(saveMoneyMainActivity)
            complete?.invoke(loginRes)
        }
    }

    override fun gotoMyOrder() {
        InitUtils.sendEvent("my_dingdan_click")
        // Users with a bound phone go straight to their orders. Everyone else logs in first, and
        // the orders open only if that login succeeds; a failed login does nothing.
        if (Api.SP.isPhoneBind) {
            FlutterMainActivity.startMyOrder(context, null, null)
            return
        }
        phoneLogin {
            if (it) FlutterMainActivity.startMyOrder(context, null, null)
        }
    }

    override fun gotoCharge() {
        InitUtils.sendEvent("my_huafei_click")
        FlutterMainActivity.startMobileCharge(context)
    }

    override fun gotoWithdraw(selectedItem: SMWithdrawInfoEntity.Item?, isChargeWithdraw : Boolean, complete: (() -> Unit)?) {
        InitUtils.sendEvent("my_lijitixian_click")
        // Both branches launch a coroutine, so this returns before the withdrawal ends, and
        // complete is passed along to the chosen task.
        if(isChargeWithdraw){
            withdrawChargeAction(selectedItem, complete)
        } else {
            withdrawAction(selectedItem, complete)
        }
    }

    override fun gotoCustomerService() {
        InitUtils.sendEvent("my_kefu_click")
        FlutterTransparentActivity.startCustomerService(context)
    }

    override fun withdrawRule() {
        val url = "https://h5.main-site.example/caishenka/agreement/hlg/wdrule.html?money=200"
        FlutterMainActivity.startWeb(context, "提现规则", url)
    }

    override fun withdrawRecord() {
        InitUtils.sendEvent("my_tixianjilu_click")
        FlutterMainActivity.startWithdrawRecord(context)
    }


    override fun setting() {
        FlutterMainActivity.startSmSettings(context)
    }

    fun loginWX(complete: ((Boolean) -> Unit)?) {
        // When the user is already logged in, complete(true) runs and the method returns. The
        // elvis fallback keeps the return type Unit when complete is null.
        if ((Api.SP.isBind && Api.SP.login)) return complete?.invoke(true) ?: Unit
        LoginDialog(context).apply {
            // The dialog's result reaches complete through LoginWxCallback.
            resultCallback = LoginWxCallback(complete)
        }.show()
    }

    private fun withdrawAction(
        item: SMWithdrawInfoEntity.Item?, complete: (() -> Unit)? = null
    ) = launch { withdrawActionTask(this@SMHomeHandler, item, complete) }

    private fun withdrawChargeAction(
        item: SMWithdrawInfoEntity.Item?, complete: (() -> Unit)? = null
    ) = launch { withdrawChargeActionTask(item, complete) }

    fun withdrawSuccessNext(amount : Double?, successType: Int) {
        launch {
            // The check runs on the main thread. If it gives false, no tab switch and no ad
            // follow.
            val isNow = withContext(Dispatchers.Main) {
                this@SMHomeHandler.isWithdrawNow(amount, successType)
            }
            if (!isNow) return@launch
            // Tab 0 is shown first, and the 300 ms wait lets its fragment attach before the
            // lookup. If no HomeFragment is found, nothing opens.
            BusHelper.showFragmentByIndex(0)
            delay(300)
            ((saveMoneyMainActivity.supportFragmentManager.fragments.firstOrNull {
                it is HomeFragment
            }) as? HomeFragment)?.openWithdrawComeAd()
        }
    }



    override fun onLTGoodsClick(goods: LTGoodsListEntity) {
        FlutterMainActivity.startLtGoodsDetail(context, goods.skuId)
    }

    override fun onLTIconClick(icon: LTHomeIconEntity.Icon) {
        // The lottery icon task runs in a launched coroutine, like the home icon click.
        launch { onLTIconClickTask(icon) }
    }

    override suspend fun onLTHomeSign() {
        // Lottery sign-in reuses the home sign flow, including its early return and its choice of
        // the first unreceived entry.
        onSMHomeSign()
    }

}
