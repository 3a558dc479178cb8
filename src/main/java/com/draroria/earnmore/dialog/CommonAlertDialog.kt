/*
 * Shows an amount, an optional heading and detail text, and a "立即领取" button. Button taps go to a
 * GuideDialog, and the close icon reports to a DismissListener. Callers register both through the
 * two setters at the end. Both are read at tap time, so a listener left unset just makes its tap
 * skip that call.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.draroria.earnmore.DismissListener
import com.draroria.earnmore.GuideDialog
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.Api

class CommonAlertDialog(
    context: Context,
    val amount: String? = "0",
    val topText:String? = null,
    val text: String? = "",
    val isHideMaxText:Boolean? = true,) :
    BaseDialog(context) {
    override fun addLayout(): Int {
        return R.layout.dialog_alert
    }

    override fun setupView() {

        findViewById<ImageView>(R.id.iv_close).apply {
            loadNetworkImage(Api.Image.dialog_close_white)
            // The dialog is dismissed before the listener hears of it.
            setOnClickListener {
                dismiss()
                dismissListener?.dismiss()
            }

        }

        findViewById<View>(R.id.rlGet).apply {
            scaleSmallAnimationView(this)
            setOnClickListener {
                // This tap does not dismiss the dialog. With no GuideDialog registered, it has no
                // effect.
                guideDialog?.action()
            }
        }

        findViewById<TextView>(R.id.tvContinuousSignIn).apply {
            text = topText?:""
            // A null or empty topText hides the line but keeps its space, because it uses
            // INVISIBLE rather than GONE.
            visibility = if (topText.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        }
        // A null isHideMaxText leaves tvMax as the layout defines it. true hides it, and false
        // shows it.
        isHideMaxText?.let {
            findViewById<View>(R.id.tvMax).apply {
                visibility = if (it) View.INVISIBLE else View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.tvRedEnvelopeAmount).text = amount
        findViewById<TextView>(R.id.tvRedEnvelopeDetail).text = text
        findViewById<TextView>(R.id.tvGet).apply {
            text = "立即领取"
        }
    }

    private var guideDialog: GuideDialog?= null
    private var dismissListener: DismissListener?= null

    fun addDialogListener(guideDialog: GuideDialog) {
        this.guideDialog = guideDialog
    }

    fun dismissListener(dismissListener: DismissListener) {
        this.dismissListener = dismissListener
    }
}
