/*
 * Asks the user to accept the privacy policy and user agreement. Two clickable spans open the
 * agreement pages, and the no and yes buttons dismiss the dialog and then report false or true to
 * resultCallback.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.flutter.FlutterMainActivity

class LoginCheckDialog(context: Context, val resultCallback: ((Boolean) -> Unit)?) : BaseDialog(context) {
    override fun addLayout(): Int {
		return R.layout.dialog_login_check
	}

	override fun setupView() {
		val tvPrivacy = baseView.findViewById<TextView>(R.id.tv_privacy)
		SpanUtils.with(tvPrivacy)
				.append("《隐私政策》")
				.setForegroundColor(Color.parseColor("#FF7F42")).setFontSize(22,true).setClickSpan( Color.parseColor("#F03434"),false) {
					// The boolean picks which agreement page opens: true for this span and false
					// for the user agreement span below.
					FlutterMainActivity.startWebAgreement(context, true)
				}
				.append("与")
                .setFontSize(22,true)
				.setForegroundColor(Color.parseColor("#F03434"))
				.append("《用户协议》").setForegroundColor(Color.parseColor("#F03434")).setFontSize(22,true).setClickSpan( Color.parseColor("#FF7F42"),false) {
					FlutterMainActivity.startWebAgreement(context, false)
				}
				.create()
		baseView.findViewById<View>(R.id.cd_check_no).setOnClickListener {
			// Dismissal comes before the callback, so the callback runs with the dialog already
			// closed. A null callback just closes the dialog.
			dismiss()
			resultCallback?.invoke(false)
		}

		baseView.findViewById<View>(R.id.cd_check_yes).setOnClickListener {
			dismiss()
			resultCallback?.invoke(true)
		}
	}

	// The back key does not close this dialog
	override fun onBackPressed() {

	}
}
