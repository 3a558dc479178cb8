/*
 * Shows a non-cancelable dialog with a fixed reward amount and label, a debounced close button,
 * and a button that opens a web page through FlutterMainActivity before dismissing. setupView
 * fills the views of the layout returned by addLayout, and after the first layout pass the root's
 * height is tied to its width.
 */
package com.draroria.earnmore.otherViews.sign

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.opt
import com.brararel.kwnet.Api

/**
 * 七天结果的弹窗
 */
class Day7SignResultDialog(context: Context) : BaseDialog(context) {
    override fun setupView() {
        // Back presses and outside touches are ignored, so the close icon and the view button are
        // the only ways out.
        setCancelable(false)
        val close = findViewById<ImageView>(R.id.iv_close)
        close.loadNetworkImage(Api.Image.dialog_close_white)
        // Debouncing drops rapid repeated taps, so dismiss is not queued several times.
        ClickUtils.applySingleDebouncing(close) { dismiss() }

        findViewById<TextView>(R.id.tvContinuousSignIn).text = "恭喜获得"
        // The amount and its unit get separate spans so they can have different sizes; the true
        // flag makes SpanUtils read the sizes as dp.
        SpanUtils.with(findViewById(R.id.tvRedEnvelopeAmount)).append("100").setFontSize(100, true)
            .append("元").setFontSize(60, true).create()

        SpanUtils.with(findViewById(R.id.tvRedEnvelopeDetail)).append("话费红包")
            .setFontSize(33, true).create()
        findViewById<TextView>(R.id.tvDoubleGet).text="立即查看"
        findViewById<View>(R.id.rlDoubleGet).apply {
            ClickUtils.applySingleDebouncing(this) {
                FlutterMainActivity.startWeb(context,"我的话费",true.opt("https://th5.sample.example/app/ddk/#/pages/callCharge/index","https://h5.sample.example/app/ddk/#/pages/callCharge/index"))
                // Dismissing after starting the page keeps the dialog from staying open behind it.
                dismiss()
            }
        }

        // INVISIBLE rather than GONE keeps the button's space, so the rest of the layout does not
        // shift.
        findViewById<View>(R.id.tvOnlyGet).visibility = View.INVISIBLE

        //按宽度设置弹窗高度
        findViewById<View>(R.id.rlResultDialog).apply {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Width can still be 0 on early layout passes, so the listener stays
                    // registered until a positive width arrives and then removes itself, setting
                    // the height once; for example, width 500 gives height 690.
                    if (width > 0) {
                        layoutParams.height = (width * 1.38).toInt()
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    override fun addLayout() = R.layout.dialog_day7_sign_result
}
