/*
 * Shows a confirm/cancel dialog with an optional title and message, and on confirm asks the server
 * whether this device is new, saving the returned login fields to Api.SP on success. Cancel closes
 * the dialog and reports false. Confirm shows a loading dialog and runs the blocking request on
 * Dispatchers.Default, then closes the loading dialog. It then either saves the user data, closes
 * and reports true, or shows a toast and leaves the dialog open. resultCallback must be set before
 * a tap to receive the outcome.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isGone
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.LoginEntity
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NormalDialog(context: Context, private val title: String?, private val content: String?) :
    BaseDialog(context) {

    /**
     * Called after dismissal: false on cancel, true only after valid data is saved; a failed
     * confirm never calls it.
     */
    var resultCallback: ((success: Boolean) -> Unit)? = null

    override fun addLayout(): Int = R.layout.dialog_temp_login

    override fun setupView() {
        baseView.findViewById<TextView>(R.id.tv_title).run {
            text = title
            // Hides the view when the title is null or empty so no blank row remains; the tip
            // below follows the same rule.
            isGone = title.isNullOrEmpty()
        }

        baseView.findViewById<TextView>(R.id.tv_tip).run {
            text = content
            isGone = content.isNullOrEmpty()
        }

        baseView.findViewById<Button>(R.id.btn_cancel).run {
            text = "取消"
            setOnClickListener {
                dismiss()
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                resultCallback?.invoke(false)
            }
        }

        baseView.findViewById<Button>(R.id.btn_ok).run {
            text = "确定"
            setOnClickListener {
                val loadingDialog = LoadingDialog(this@NormalDialog.context, null)
                loadingDialog.show()

                // launch needs a CoroutineScope receiver, which this dialog supplies; only the
                // block passed to withContext runs on Dispatchers.Default, so the blocking execute
                // call stays there.
                launch {
                    val result = withContext(Dispatchers.Default) {
                        if (!NetworkUtils.isConnected())
                            // With no connection no request is sent, and this message ends up in
                            // the toast.
                            return@withContext BaseEntity<LoginEntity>(-1, null, "当前网络不可用", false)
                        val request = ApiNet.instance.createRequest("/user/user/isNewDevice", null, "post")
                        val call = ApiNet.instance.mClient.newCall(request)
                        try {
                            val response = call.execute()
                            // Any status other than 200, for example 500, gives code -1 with the
                            // HTTP message.
                            if (response.code != 200) {
                                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                                return@withContext BaseEntity<LoginEntity>(-1, null, response.message ?: "网络请求错误", false) //网络请求失败
                            }
                            // A missing body becomes an empty string, so the parse below still
                            // runs; a null parse result or any failure gives the error entity.
                            val result = response.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, result)
                            val type = GsonUtils.getType(BaseEntity::class.java, LoginEntity::class.java)
                            return@withContext GsonUtils.fromJson<BaseEntity<LoginEntity>>(result, type)
                                ?: BaseEntity<LoginEntity>(-1, null, "网络请求错误", false) //网络请求失败
                        } catch (e: Exception) {
                            return@withContext BaseEntity<LoginEntity>(-1, null, "网络请求错误", false) //网络请求失败
                        }
                    }

                    loadingDialog.dismiss()
                    val data = result.data
                    // Success needs code 0, non-null data and isValidDevice true; code 0 with
                    // isValidDevice false still shows a toast with msg.
                    if (result.data != null && result.code == 0 && data != null && data.isValidDevice) {
                        // Null fields are stored as an empty string or 0L, which overwrites any
                        // value saved earlier.
                        Api.SP.token = data.token ?: ""
                        Api.SP.phone = data.phone ?: ""
                        Api.SP.nickname = data.nickName ?: ""
                        Api.SP.userId = data.userId ?: 0L
                        Api.SP.headImg = data.headImage ?: ""
                        Api.SP.isNewDevice = data.isNewDevice
                        Api.SP.isBind = data.isBind
                        dismiss()
                        resultCallback?.invoke(true)
                    } else {
                        showToast(result.msg ?: "网络请求错误")
                    }
                }
            }
        }
    }
}
