/*
 * Runs the app's launch screen: it checks whether the user has accepted the terms, starts the SDKs
 * and remote config loads together, checks that the device may be used, and then routes to the
 * store, savings or main screen. In startNext several coroutines run at once while a background
 * thread polls until they finish. It then posts gotoNext to the main thread unless the device
 * check cleared isValid. The switches loaded during startup in Api.SP decide which screen
 * jumpActivity opens.
 */
package com.draroria.earnmore.launch

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.draroria.earnmore.MainActivity
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseActivity
import com.draroria.earnmore.dialog.NormalContentDialog
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.getChannel
import com.draroria.earnmore.utils.getResId
import com.draroria.earnmore.utils.opt
import com.draroria.savemoney.SaveMoneyMainActivity
import com.draroria.store.StoreActivity
import com.brararel.factorypush.FactoryPush
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 引导页
 */
class LaunchActivity : BaseActivity() {

    /**
     * Set to true only when both accept flags were already stored, meaning the user had accepted
     * earlier.
     */
    var isOld = false
    private var systemDate = System.currentTimeMillis()
    /**
     * Cleared when the user declines the invalid-device dialog, so the polling thread does not
     * navigate after finish().
     */
    private var isValid = true
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_launch
    }

    override fun onCreate() {
        val ivBg = findViewById<ImageView>(R.id.iv_background)
        // The path is split on "/" and only the last part, "icon_launch_hdd", is looked up as a
        // name in R.drawable.
        ivBg.setImageResource(getResId("@drawable/icon_launch_hdd".split("/").lastOrNull() ?: "", R.drawable::class.java))
        // If MainActivity is already in the back stack, all startup work is skipped and the launch
        // intent goes straight on to it.
        if (ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
            gotoNextByIntent()
        } else {
            val channel = getChannel()
            ApiNet.instance.headersCallback = ::launchParams
            // A returning user who accepted both prompts goes straight to host setup. Otherwise
            // storeSwitch is forced on before checkAccept runs.
            if (Api.SP.secAccept && Api.SP.userAccept) {
                isOld = true
                startGetHost()
            } else {
                isOld = false
                Api.SP.storeSwitch = true
                launch {
                    checkAccept(channel)
                }
            }
        }
    }

    /**
     * Turns on debug mode and logging before the startup sequence begins.
     */
    fun startGetHost() {
        log("获取host开始")
        Api.isDebug = true
        LogUtils.getConfig().setLogSwitch(true)
        startNext()
    }

    fun startNext() {
        // A stored custom host, when non-empty, replaces the default API host before any request
        // below is made.
        if (Api.SP.customHost.isNotEmpty()) {
            Api.App.host = Api.SP.customHost
        }
        log("获取host结束")
        log("推送初始化开始-异步")
        FactoryPush.init(applicationContext, StartNextCallback)
        log("推送初始化结束-异步")
        val configdeferred = launch {
            log("获取广告配置开始")
            async(Dispatchers.Default) {
                loadAdConfig()
            }.await()
            log("获取广告配置结束")
        }
        val switchdeferred = launch {
            log("获取开关配置开始")
            async(Dispatchers.Default) {
                loadSwitches()
            }.await()
            // Shortcuts are created only after the switches have loaded, inside the same
            // coroutine.
            InitUtils.createShortcuts(this@LaunchActivity)
            log("获取开关配置结束")
        }
        val atsdkDeferred = launch {
            log("穿山甲广告初始化开始")
            withContext(Dispatchers.Default) {
                initAds()
            }
            log("穿山甲广告初始化结束")
        }
        // Starts the ad SDKs and then waits for the config, ad-SDK and switch jobs. So once this
        // job completes, those three have completed too.
        val deferred = launch {
            InitUtils.atSdkInit(this@LaunchActivity)
            TDADUtils.instance.appHasInit = true
            InitUtils.initKSSdk(this@LaunchActivity)
            withContext(Dispatchers.Default) {
                waitForJobs(configdeferred,atsdkDeferred,switchdeferred)
            }
            log("等待广告配置，开关获取，穿山甲初始化结束")
            System.currentTimeMillis()
            // The startup ad is shown only when the store switch is off after the switches have
            // loaded.
            if (!Api.SP.storeSwitch) {
                //开关关闭时做预加载
                withContext(Dispatchers.Default) {
                    showStartupAd(this@LaunchActivity)
                }
            }

        }
        val deccarcTedeferred = launch {
            // A device id is fetched and stored only once. Later launches reuse the stored value.
            if (Api.SP.deviceId.isEmpty()) {
                log("热云开始")
                val aBoolean = withContext(Dispatchers.Default) {
                    deviceId()
                }
                Api.SP.deviceId = opt("zdd13" == "ddk", aBoolean ?: "", "zdd13_${aBoolean ?: ""}")
                log("热云结束")
            }
            log("isNewDevice接口开始")
            val baseEntity = withContext(Dispatchers.IO) {
                checkDeviceResult()
            }
            log("isNewDevice接口结束")
            InitUtils.umengInit(this@LaunchActivity)
            // A missing data payload is treated the same as a device that is flagged invalid.
            if (baseEntity.data == null || baseEntity.data?.isValidDevice == false) {
                // The server message is shown only when the code is non-zero and the message is
                // non-empty. For example, code 0 with msg "x" still shows the default text.
                val hint = if (baseEntity.code == 0 || (baseEntity.msg ?: "").isEmpty()) {
                    "当前设备不可用，请检查设备或者稍后再试"
                } else
                    "${baseEntity.msg}"
                // The dialog runs on the main thread. A false result marks the launch invalid and
                // closes this screen.
                val valid = withContext(Dispatchers.Main) {
                    confirmAgain(this@LaunchActivity, hint)
                }
                if (!valid) {
                    this@LaunchActivity.isValid = false
                    finish()
                }
            } else {
                // Copies the device result into Api.SP, storing null strings as "" and a null
                // userId as 0L.
                baseEntity
                    .data
                    ?.apply {
                        Api.SP.token = token ?: ""
                        Api.SP.phone = phone ?: ""
                        Api.SP.nickname = nickName ?: ""
                        Api.SP.userId = userId ?: 0L
                        Api.SP.headImg = headImage ?: ""

                        Api.SP.isNewDevice = isNewDevice
                        Api.SP.isReciveNewRed = isReciveNewRed
                        //是否绑定
                        Api.SP.isBind = isBind
                        Api.SP.channel = channelCode ?: ""
                        Api.SP.isPhoneBind = isBindPhone
                        Api.SP.alibcIsBind = isBindTb
                        Api.SP.registerTime = regTime ?: ""
                        Api.SP.province = province ?: ""
                        Api.SP.city = city ?: ""
                        Api.SP.mobileSp = sp ?: ""
                    }
            }
        }
        val deccarcOAid = launch {
            log("oaid获取开始")
            withContext(Dispatchers.Default) {
                fetchOaid()
            }
            log("oaid获取结束")
        }
        //等这3个任务完成后回到主线程进入下一页
        val thread = Thread(Runnable {
            while (!deferred.isCompleted || !deccarcTedeferred.isCompleted || !deccarcOAid.isCompleted) {
                Thread.sleep(100)
            }
            // Navigation must run on the main looper. isValid is read there, after the device
            // check has had its chance to clear it.
            Handler(Looper.getMainLooper()).post {
                log("广告展示，deviceid，oaid获取完毕")
                if (isValid) {
                    gotoNext()
                }
            }
        })
        thread.start()
    }

    fun showErrorDialog() {
        // Shows a retry prompt whose result is handled by the callback built from
        // errorDialogCallback.
        val dialog = NormalContentDialog(this, "提醒", "抱歉，网络加载错误，请重试")
        dialog.resultCallback = errorDialogCallback(dialog)
        dialog.show()
    }

    /**
     * 进入主app
     */
    private fun gotoNext() {
        // The ECPM step runs only for a new device with a non-zero launchEcpm and a non-empty id.
        // It is launched separately, and jumpActivity runs right away without waiting for it.
        if (Api.SP.isNewDevice && 0.0 != Api.SP.launchEcpm && Api.SP.launchEcpmId.isNotEmpty()) {
            launch {
                gotoNextEcpm()
            }
        }
        log("进入主页")
        jumpActivity()
    }


    private fun jumpActivity() {
        launch {
            // All four literal comparisons hold, so in practice this branch depends only on
            // storeSwitch.
            if (Api.SP.storeSwitch && ("zdd13" != "zdd4" &&
                        "zdd13" != "zdd5"&&
                        "zdd13" != "zdd6"&&
                        "zdd13" != "zdd8")) {
                startActivity(Intent(this@LaunchActivity, StoreActivity::class.java))
                finish()
            } else if (Api.SP.storeSwitch && !Api.SP.rebateSwitch) {
                startActivity(Intent(this@LaunchActivity, StoreActivity::class.java))
                finish()
            } else if (Api.SP.rebateSwitch) {
                startActivity(Intent(this@LaunchActivity, SaveMoneyMainActivity::class.java))
                finish()
            } else {
                //无开关的走这个
                gotoNextByIntent()
            }
        }
    }

    private fun gotoNextByIntent() {
        // For a shortcut launch, only the shortcut_name extra is carried over to MainActivity, in
        // a new bundle.
        if (intent.hasExtra("shortcut_name")) {
            val bundle = Bundle()
            val shortcutName = intent.getStringExtra("shortcut_name")
            if (shortcutName != null) {
                bundle.putString("shortcut_name", shortcutName)
            }
            launch {
                delay(500)
                val mainIntent = Intent(this@LaunchActivity, MainActivity::class.java)
                mainIntent.putExtras(bundle)
                startActivity(mainIntent)
                finish()
                ActivityUtils.finishOtherActivities(MainActivity::class.java)
            }
        } else if (intent.extras != null) {
            val extras = intent.extras
            if (extras != null) {
                val keys = extras.keySet()
                if (keys != null) {
                    for (key in keys) {
                        val value = intent.extras?.get(key)
                        LogUtils.e(FactoryPush.TAG, key, value)
                    }
                }
            }
            // Each branch waits 500 ms, opens MainActivity, finishes this screen and closes every
            // other activity except MainActivity.
            launch {
                delay(500)
                val mainIntent = Intent(this@LaunchActivity, MainActivity::class.java)
                val bundle = intent.extras
                if (bundle != null) {
                    mainIntent.putExtras(bundle)
                }
                startActivity(mainIntent)
                finish()
                ActivityUtils.finishOtherActivities(MainActivity::class.java)
            }
        } else {
            // The extras were null when checked, so MainActivity normally starts here with no
            // extras.
            launch {
                delay(500)
                val mainIntent = Intent(this@LaunchActivity, MainActivity::class.java)
                val bundle = intent.extras
                if (bundle != null) {
                    mainIntent.putExtras(bundle)
                }
                startActivity(mainIntent)
                finish()
                ActivityUtils.finishOtherActivities(MainActivity::class.java)
            }

        }
    }

    /**
     * The body is empty, so every progress message passed in this class produces no output.
     */
    fun log(name: String) {
    }
}
