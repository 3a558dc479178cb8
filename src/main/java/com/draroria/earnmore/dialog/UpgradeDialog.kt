/*
 * Shows an app-update prompt with the new version and, on confirm, installs an APK cached under
 * that version's name or downloads it first. While downloading, the message text shows the
 * progress. Both buttons are disabled during the work and re-enabled on success, failure or a
 * cached install. Every dismissal logs an event and reports false through resultCallback.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.AppVersionEntity
import com.draroria.earnmore.utils.InitUtils
import com.brararel.kwnet.DownloadUtil
import java.io.File
import kotlinx.coroutines.launch

class UpgradeDialog(context: Context, var app: AppVersionEntity) : BaseDialog(context) {

    private var versionName = app.version
    private var apkUrl = app.downloadUrl
    /**
     * Invoked with false from dismiss.
     */
    var resultCallback: ((Boolean) -> Unit)? = null

    private var tvMsg: TextView? = null


    override fun setupView() {
        InitUtils.sendEvent("popup_gengxin_open")
        // Tapping the background outside the content closes the dialog.
        baseView.setOnClickListener { dismiss() }
        // Swallows clicks on the content so they don't reach the dismissing background
        baseView.findViewById<View>(R.id.cd_content).setOnClickListener { }
        tvMsg = baseView.findViewById<TextView>(R.id.tv_privacy)
        tvMsg?.setText("检测到有最新版本${versionName}，是否进行更新")
        baseView.findViewById<View>(R.id.cd_check_no).setOnClickListener {
            dismiss()
        }

        baseView.findViewById<View>(R.id.cd_check_yes).setOnClickListener {
            InitUtils.sendEvent("popup_gengxin_click")
            // Both buttons are disabled so a second tap cannot start a parallel download or close
            // mid-download.
            baseView.findViewById<View>(R.id.cd_check_no).isClickable = false
            it.isClickable = false
            // The name is keyed on the version, so version 1.2 maps to earnmore1.2.apk in cacheDir
            // and a finished download is reused next time.
            val fileName = "earnmore${versionName}.apk"
            val filePath = context.cacheDir.absolutePath + File.separator + fileName
            val apkFile = File(filePath)
            if (!apkFile.exists()) {
                DownloadUtil.download(context, apkUrl, fileName, object : DownloadUtil.OnDownloadListener {
                    override fun onDownloadSuccess(file: File) {
                        // Dismissing here also fires resultCallback(false), even though the
                        // download succeeded.
                        dismiss()
                        // Download callbacks reach the views through launch rather than touching
                        // them directly.
                        launch {
                            tvMsg?.setText("新版本${versionName}\n 下载成功")
                            AppUtils.installApp(file)
                            baseView.findViewById<View>(R.id.cd_check_no).isClickable = true
                            // Here `it` is the confirm button captured from the outer click
                            // lambda.
                            it.isClickable = true
                        }
                    }

                    override fun onDownloading(progress: Int) {
                        Log.e("LYF5","onDownloading"+progress)
                        launch {

                            tvMsg?.setText("新版本${versionName} \n下载中 ${progress}%")

                        }
                    }

                    override fun onDownloadFailed() {
                       launch {
                           Log.e("LYF5","onDownloadFailed")
                           tvMsg?.setText("下载失败！")
                           baseView.findViewById<View>(R.id.cd_check_no).isClickable = true
                           it.isClickable = true
                       }
                    }

                })
            } else {
                // A cached file skips the download, so the buttons are re-enabled at once and the
                // dialog stays open.
                baseView.findViewById<View>(R.id.cd_check_no).isClickable = true
                it.isClickable = true
                AppUtils.installApp(apkFile)

            }
        }

    }

    override fun addLayout(): Int {
        return R.layout.dialog_upgrade
    }

    // Back key does not close the dialog
    override fun onBackPressed() {

    }

    /**
     * Every close path, including the buttons, the background and a successful download, goes
     * through here.
     */
    override fun dismiss() {
        super.dismiss()
        InitUtils.sendEvent("popup_gengxin_close")
        resultCallback?.invoke(false)
    }
}
