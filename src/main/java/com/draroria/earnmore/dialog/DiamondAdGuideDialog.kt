/*
 * Shows a guide that tells the user how many more views are needed before the reward multiplier
 * rises, along with the reward name. `current` picks a tier: 1–2 counts toward 3 for 2x, 3–9
 * toward 10 for 3x, and 10–19 toward 20 for 5x. Any other value sets no text, so the layout's
 * default stays. The guide button only forwards to a `GuideDialog` given through
 * `addDialogListener`; this must be called before the tap, or the tap does nothing. The close icon
 * just dismisses.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.draroria.earnmore.GuideDialog
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.Api

// 钻石红包引导
class DiamondAdGuideDialog(
    context: Context,
    val current: Int,
    private val rewordName: String? = ""
) : BaseDialog(context) {

    /**
     * Stays null until `addDialogListener` is called; while it is null, the guide button's click
     * does nothing.
     */
    private var guideDialog: GuideDialog? = null

    override fun addLayout(): Int {
        return R.layout.dialog_diamond_guide
    }

    override fun setupView() {

        baseView.findViewById<ImageView>(R.id.iv_top_bg).loadNetworkImage(Api.Image.dialog_new_top)
        baseView.findViewById<ImageView>(R.id.iv_top_other_left).loadNetworkImage(Api.Image.dialog_new_top_other)
        baseView.findViewById<ImageView>(R.id.iv_top_other_right).loadNetworkImage(Api.Image.dialog_new_top_other)
        baseView.findViewById<ImageView>(R.id.iv_top_title_bg).loadNetworkImage(Api.Image.dialog_title_bg)

        val tvDiamondGuide = findViewById<TextView>(R.id.tvDiamondGuide)

        // Example: `current` = 4 falls in 3..9, so the remaining count is 10 - 4 = 6 and the 3x
        // tier is shown; with `current` = 0 or 20, no branch matches.
        when (current) {
            in 1..2 -> {
                // In SpanUtils a style setter applies to the segment appended just before it, so
                // only the multiplier text is red.
                SpanUtils.with(tvDiamondGuide)
                    .append("再看")
                    .append("${3 - current}次\n")
                    .append("奖励可翻")
                    .append("2倍")
                    .setForegroundColor(Color.parseColor("#F03534"))
                    .create()
            }

            in 3..9 -> {
                SpanUtils.with(tvDiamondGuide)
                    .append("再看")
                    .append("${10 - current}次\n")
                    .append("奖励可翻")
                    .append("3倍")
                    .setForegroundColor(Color.parseColor("#F03534"))
                    .create()
            }

            in 10..19 -> {
                SpanUtils.with(tvDiamondGuide)
                    .append("再看")
                    .append("${20 - current}次\n")
                    .append("奖励可翻")
                    .append("5倍")
                    .setForegroundColor(Color.parseColor("#F03534"))
                    .create()
            }
        }

        val rlGuideButton = findViewById<View>(R.id.rlGuideButton)
        rlGuideButton.setOnClickListener {
            guideDialog?.action()
        }

        findViewById<ImageView>(R.id.iv_top_close).apply {
            loadNetworkImage(Api.Image.dialog_close_white)
            setOnClickListener {
                dismiss()
            }
        }

        val tvRedPacketName = findViewById<TextView>(R.id.tvRewardName)
        // `toString` on the nullable name gives the text "null" when the name is null; the default
        // argument is an empty string.
        tvRedPacketName.text = rewordName.toString()
    }

    /**
     * Keeps only the latest listener; a second call replaces the first.
     */
    fun addDialogListener(guideDialog: GuideDialog){
        this.guideDialog = guideDialog
    }
}
