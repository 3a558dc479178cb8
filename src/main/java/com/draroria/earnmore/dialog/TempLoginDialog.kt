/*
 * Shows a dialog asking the user to accept agreement terms, and reports the choice through
 * resultCallback. setupView sets the title and builds a styled tip text whose bracketed agreement
 * titles are tappable links that open the agreement screen through
 * FlutterMainActivity.startWebAgreement. It then wires the two buttons. The constructor flags
 * choose which agreements the tip links to: isAll links both, otherwise isUser links only the
 * service agreement, and with both false only the privacy agreement is linked. Every link shares
 * the clickToWeb flag, so repeated taps within 200 ms are ignored.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.flutter.FlutterMainActivity

/**
 * isAll is checked before isUser, so isAll = true shows both links whatever isUser holds. The
 * defaults (isUser = true, isAll = false) give the service-agreement-only text.
 */
class TempLoginDialog(context: Context, private val isUser: Boolean = true, val isAll: Boolean = false): BaseDialog(context) {

    /**
     * setupView looks up tv_title, tv_tip, btn_cancel and btn_ok in baseView, so this layout must
     * contain all four ids.
     */
    override fun addLayout(): Int {
        return R.layout.dialog_temp_login
    }

    /**
     * Debounce flag shared by every agreement link in the dialog. A tap sets it, and it is cleared
     * 200 ms later on the main looper. A double tap therefore opens the agreement once, and a tap
     * on one link also blocks the other link for that window.
     */
    private var clickToWeb: Boolean = false

    /**
     * Receives true when OK is pressed and false for Cancel, each time after dismiss(). When left
     * null, the buttons only dismiss the dialog.
     */
    var resultCallback: ((isLogin: Boolean) -> Unit)? = null

    /**
     * Builds the tip by appending SpannableString pieces to a SpannableStringBuilder. Each piece
     * sets its spans over its own full range, 0 to length. Appending moves those spans to the
     * piece's position in the builder, so pieces can be added or reordered without recomputing
     * offsets.
     */
    override fun setupView() {
        // The title is set in code, replacing any text the layout gives tv_title.
        baseView.findViewById<TextView>(R.id.tv_title).text = "惠堆堆"
        val tvTip = baseView.findViewById<TextView>(R.id.tv_tip)
        // Both-agreements text: the service link passes false to startWebAgreement and the privacy
        // link passes true.
        if (isAll) {
            val msg1 = SpannableStringBuilder()
                .append(
                    SpannableString("阅读").apply {
                        // The leading word is drawn in #ffffff, unlike the #666666 gray used for
                        // the other plain pieces.
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#ffffff")),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // AbsoluteSizeSpan with dip = true sets 13 dp, so the size scales with
                        // screen density. Every piece in every branch uses this same size.
                        setSpan(
                            AbsoluteSizeSpan(13, true),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
                .append(
                    SpannableString("为了更好的保障您的个人权益，在您使用该产品之前，务必审慎阅读").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#666666")),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            AbsoluteSizeSpan(13, true),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
                .append(
                    SpannableString("《惠堆堆用户服务协议》").apply {
                        // Link pieces get no ForegroundColorSpan. Their color comes from
                        // updateDrawState in the ClickableSpan below.
                        setSpan(
                            AbsoluteSizeSpan(13, true),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The ClickableSpan covers the whole bracketed title. It only receives
                        // taps because tvTip.movementMethod is set to LinkMovementMethod after the
                        // text is built.
                        setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                if (!clickToWeb) {
                                    clickToWeb = true
                                    // false opens the service agreement. tvTip.context is passed
                                    // as the context for the launch.
                                    FlutterMainActivity.startWebAgreement(tvTip.context, false)
                                    // The reset is posted to the main looper, which is also the
                                    // thread that delivers clicks, so the flag is only touched on
                                    // that thread.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        clickToWeb = false
                                    }, 200)
                                }
                            }

                            // Runs whenever the span is drawn. It sets the link color from
                            // R.color.textRed and turns off the underline that ClickableSpan draws
                            // by default.
                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = tvTip.context.resources.getColor(R.color.textRed)
                                ds.isUnderlineText = false
                            }
                        }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                )
                .append(
                    SpannableString("和").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#666666")),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            AbsoluteSizeSpan(13, true),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
                .append(
                    SpannableString("《惠堆堆隐私协议》").apply {
                        setSpan(
                            AbsoluteSizeSpan(13, true),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Same debounce and styling as the service link, but it opens the privacy
                        // agreement.
                        setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                if (!clickToWeb) {
                                    clickToWeb = true
                                    // true opens the privacy agreement.
                                    FlutterMainActivity.startWebAgreement(tvTip.context, true)
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        clickToWeb = false
                                    }, 200)
                                }
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = tvTip.context.resources.getColor(R.color.textRed)
                                ds.isUnderlineText = false
                            }
                        }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                )
                .append(
                    SpannableString("的全部条款，同意并接受全部条款后可使用我们的产品和服务!").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#666666")),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            AbsoluteSizeSpan(13, true),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
            // Without LinkMovementMethod the TextView does not route touches to the
            // ClickableSpans, and the links would not respond.
            tvTip.movementMethod = LinkMovementMethod.getInstance()
            tvTip.text = msg1
        } else if (isUser) {
            // Service-agreement-only text. It matches the isAll branch without the connective
            // piece and the privacy link.
            val msg1 = SpannableStringBuilder()
                .append(
                    SpannableString("阅读").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#ffffff")),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            AbsoluteSizeSpan(13, true),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
                .append(
                    SpannableString("为了更好的保障您的个人权益，在您使用该产品之前，务必审慎阅读").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#666666")),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            AbsoluteSizeSpan(13, true),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
                .append(
                    SpannableString("《惠堆堆用户服务协议》").apply {
                        setSpan(
                            AbsoluteSizeSpan(13, true),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Identical to the service link in the isAll branch, including the shared
                        // clickToWeb check.
                        setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                if (!clickToWeb) {
                                    clickToWeb = true
                                    FlutterMainActivity.startWebAgreement(tvTip.context, false)
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        clickToWeb = false
                                    }, 200)
                                }
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = tvTip.context.resources.getColor(R.color.textRed)
                                ds.isUnderlineText = false
                            }
                        }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                )
                .append(
                    SpannableString("的全部条款，同意并接受全部条款后可使用我们的产品和服务!").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#666666")),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            AbsoluteSizeSpan(13, true),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
            // Needed here too, since each branch sets its own text and the movement method is not
            // set anywhere else.
            tvTip.movementMethod = LinkMovementMethod.getInstance()
            tvTip.text = msg1
        } else {
            // Privacy-only text, used when both flags are false. Its middle and closing sentences
            // differ from the other branches, and it links only the privacy agreement.
            val msg2 = SpannableStringBuilder()
                .append(
                    SpannableString("阅读").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#ffffff")),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            AbsoluteSizeSpan(13, true),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
                .append(
                    SpannableString("我们非常重视您的个人信息和隐私安全，在您使用该产品之前，务必审慎阅读").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#666666")),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            AbsoluteSizeSpan(13, true),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
                .append(
                    SpannableString("《惠堆堆隐私协议》").apply {
                        setSpan(
                            AbsoluteSizeSpan(13, true),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                if (!clickToWeb) {
                                    clickToWeb = true
                                    // true opens the privacy agreement, the same value the isAll
                                    // branch uses for its privacy link.
                                    FlutterMainActivity.startWebAgreement(tvTip.context, true)
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        clickToWeb = false
                                    }, 200)
                                }
                            }

                            // Same link styling as the other branches: textRed color with no
                            // underline.
                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = tvTip.context.resources.getColor(R.color.textRed)
                                ds.isUnderlineText = false
                            }
                        }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                )
                .append(
                    SpannableString("的全部条款，同意并接受全部条款后可使用我们的产品和服务。我们将严格采取技术措施保护您的个人信息安全，严格遵守相关法律法规！").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#666666")),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            AbsoluteSizeSpan(13, true),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
            // As in the other branches, this makes the privacy link tappable.
            tvTip.movementMethod = LinkMovementMethod.getInstance()
            tvTip.text = msg2
        }
        // Cancel dismisses the dialog and then reports false. The dialog keeps no result of its
        // own, so the caller must act on the callback.
        baseView.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            resultCallback?.invoke(false)
        }
        // OK dismisses the dialog and then reports true. Neither button checks whether an
        // agreement link was opened first.
        baseView.findViewById<View>(R.id.btn_ok).setOnClickListener {
            dismiss()
            resultCallback?.invoke(true)
        }
    }
}
