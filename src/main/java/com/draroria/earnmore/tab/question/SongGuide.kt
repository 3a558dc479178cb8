/*
 * Shows a full-screen guide overlay on the top activity after a question is answered, offering
 * either a double-reward or a revive path depending on whether the answer was correct, and reports
 * the user's choice through one callback. startBy inflates the layout, attaches it over the
 * activity's content, sets up one of the two reward views and wires four click handlers. Each
 * handler removes the overlay from its parent and invokes complete: false for the bottom button,
 * true for the others. The bottom and main button handlers also stop both reward views first.
 */
package com.draroria.earnmore.tab.question

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.QuestionRewardEntity
import com.draroria.earnmore.otherViews.DoubleRewardView
import com.draroria.earnmore.otherViews.ReviveView
import com.draroria.earnmore.utils.price

object SongGuide {

    /**
     * complete gets false at once when there is no reward or no top activity; otherwise it is
     * called with true or false by whichever click handler fires.
     */
    fun startBy(reward: QuestionRewardEntity?, complete: ((Boolean) -> Unit)?) {
        // If reward is null, this invokes complete(false) and returns; when complete is null, the
        // trailing ?: Unit still supplies the return value.
        reward ?: return complete?.invoke(false) ?: Unit
        val activity = ActivityUtils.getTopActivity()
        activity ?: return complete?.invoke(false) ?: Unit
        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.song_guide, null)
        // An empty listener makes the overlay clickable, so it consumes taps that would otherwise
        // reach the activity views underneath.
        contentView.setOnClickListener { }
        activity.addContentView(
            contentView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        val reviveView = contentView.findViewById<ReviveView>(R.id.cv_revive_view)
        val doubleView = contentView.findViewById<DoubleRewardView>(R.id.cv_double_reward_view)
        val bottomBtn = contentView.findViewById<TextView>(R.id.tv_bottom)

        val btnTag = contentView.findViewById<TextView>(R.id.tv_btn_tag)
        val btnTitle = contentView.findViewById<TextView>(R.id.tv_btn_title)
        val btnView = contentView.findViewById<RelativeLayout>(R.id.rl_cv_btn)
        val coverMemo = contentView.findViewById<TextView>(R.id.tv_cover_memo)
        // Only an explicit true counts as correct; null or false takes the revive branch. Both
        // branches fall back to 10 when their time field is null, so subjectResurgenceTime = null
        // shows the revive view with 10.
        if (reward.correct == true) {
            reviveView.visibility = View.GONE
            doubleView.visibility = View.VISIBLE
            btnTitle.text = "去翻倍"
            doubleView.show(
                reward.subjectDoubleTime ?: 10,
                reward.doubleAmount,
                autoHidden = false
            )
            coverMemo.text = "翻倍最高获得${price(reward.doubleAmount)}元\n还有高额钻石奖励"
            btnTag.text = "最高得${price(reward.doubleAmount)}元"
        } else {
            reviveView.visibility = View.VISIBLE
            doubleView.visibility = View.GONE
            btnTitle.text = "马上复活"
            reviveView.show(
                reward.subjectResurgenceTime ?: 10,
                reward.doubleAmount,
                isLast = false
            )
            coverMemo.text = "复活最高获得${price(reward.doubleAmount)}元\n还有高额钻石奖励"
            btnTag.text = "最高得${price(reward.doubleAmount)}元"
        }

        doubleView.setOnClickListener {
            (contentView.parent as ViewGroup).removeView(contentView)
            complete?.invoke(true)
        }

        reviveView.setOnClickListener {
            (contentView.parent as ViewGroup).removeView(contentView)
            complete?.invoke(true)
        }

        // This is the only handler that reports false, so the caller can treat it as declining the
        // offer.
        bottomBtn.setOnClickListener {
            reviveView.stop()
            doubleView.stop()
            (contentView.parent as ViewGroup).removeView(contentView)
            complete?.invoke(false)
        }

        btnView.setOnClickListener {
            reviveView.stop()
            doubleView.stop()
            (contentView.parent as ViewGroup).removeView(contentView)
            complete?.invoke(true)
        }
    }
}
