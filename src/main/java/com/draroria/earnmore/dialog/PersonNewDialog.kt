/*
 * Shows a popup offering a new-user reward, with its images loaded from the network, and reports
 * what the user chose through callback. setupView logs the open event, wires the buttons, then
 * calls initData. initData fetches the new-user amount off the main thread and keeps it hidden
 * unless the reply has code 0. The main button plays a rewarded video ad for the newred scene and
 * forwards that ad's result, while the close icon forwards a Cancel result.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.addUserBehavior
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PersonNewDialog(context: Context) : BaseDialog(context) {
    /**
     * Receives the rewarded-ad result from the button, or an AdInfoM with null info and
     * ResultType.Cancel from the close icon; while it is null, both taps only log.
     */
    var callback: ((TDADUtils.AdInfoM) -> Unit)? = null

    override fun setupView() {
        InitUtils.sendEvent("popup_new_open")

        addUserBehavior(8)

        //阻止其他地方点击
        baseView.setOnClickListener { }

        val bgView = findViewById<ImageView>(R.id.iv_dialog_bg)
        loadNetworkImage(bgView, Api.Image.dialog_withdraw_chance_bg)

        val btnView = findViewById<ImageView>(R.id.iv_btn_bg)
        btnView.setOnClickListener {
            InitUtils.sendEvent("popup_new_click")

            addUserBehavior(9)

            // This is null when adConfig or its scene is missing, and that null is passed to
            // openRewardVideoAd as is.
            val s = MyUser.adConfig?.scene?.newred
            TDADUtils.openRewardVideoAd(s, rewardCallback = {
                callback?.invoke(it)
            })
        }
        loadNetworkImage(btnView, Api.Image.dialog_withdraw_chance_btn)

        val wechatView = findViewById<ImageView>(R.id.iv_wechat)
        loadNetworkImage(wechatView, Api.Image.iv_wechat_white)

        val closeView = findViewById<ImageView>(R.id.iv_close)
        closeView.setOnClickListener {
            InitUtils.sendEvent("popup_new_close")

            addUserBehavior(10)

            // Closing does not dismiss the dialog here; whoever receives the Cancel result decides
            // what happens next.
            callback?.invoke(TDADUtils.AdInfoM(null, TDADUtils.ResultType.Cancel))
        }
        loadNetworkImage(closeView, Api.Image.dialog_close_white)

        val rlView = findViewById<View>(R.id.rl_cv_btn)
        scaleSmallAnimationView(rlView)

        initData()
    }

    private fun initData() {
        val tvMoney = findViewById<TextView>(R.id.tv_money)
        // INVISIBLE rather than GONE, so the layout keeps the text's space until a successful
        // reply fills it.
        tvMoney.visibility = View.INVISIBLE
        launch {
            // Every failure path (no connection, a non-200 status or a thrown exception) becomes a
            // BaseEntity with code -1, so the code after this block only has to check code.
            val result = withContext(Dispatchers.Default) {
                if (!NetworkUtils.isConnected()) {
                    BaseEntity<Any>(-1, null, "当前网络不可用", false)
                } else {
                    val request = ApiNet.instance.createRequest("/reward/home/newUserAmount", null, "post")
                    val call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val response = call.execute()
                        if (response.code != 200) {
                            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                            BaseEntity<Any>(-1, null, response.message ?: "网络请求错误", false)
                        } else {
                            // A missing body becomes an empty string before it is parsed.
                            val body = response.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, body)
                            val entity: BaseEntity<Any> = GsonUtils.fromJson(
                                body,
                                GsonUtils.getType(BaseEntity::class.java, Any::class.java)
                            )
                            entity
                        }
                    } catch (e: Exception) {
                        BaseEntity<Any>(-1, null, "网络请求错误", false)
                    }
                }
            }
            // Any code other than 0 leaves the amount hidden and shows no message; on 0, data is
            // cast to Double and formatted with price(..., 1).
            if (result.code == 0) {
                tvMoney.text = price(result.data as Double, 1)
                tvMoney.visibility = View.VISIBLE
            }
        }
    }

    override fun addLayout(): Int {
        return R.layout.dialog_person_new
    }

    /**
     * The empty body does not call super, so a back press runs no handling from the parent
     * classes.
     */
    override fun onBackPressed() {
    }
}
