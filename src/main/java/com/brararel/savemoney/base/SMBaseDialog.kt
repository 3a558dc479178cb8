/*
 * Base full-screen dialog. Its onCreate inflates the subclass layout, removes the decor padding,
 * stretches the window to match its parent, calls setupView and then sends an "open" event keyed
 * by the class name. dismiss cancels any pulse animation and sends a "close" event. The two scale
 * helpers start endless pulsing animations on a view.
 */
package com.brararel.savemoney.base

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brararel.savemoney.R
import com.brararel.savemoney.utils.UmengPointHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

abstract class SMBaseDialog(context: Context) :
    Dialog(context, R.style.CustomDialog),
    CoroutineScope by MainScope() {
    /**
     * Holds the most recently started pulse animator, so dismiss can cancel it. Each helper call
     * replaces the reference.
     */
    private var mValueAnimator: ValueAnimator? = null

    enum class EventType(val value: String) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated with no parent and then given to setContentView.
        val layout =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                addLayout(),
                null
            )
        setContentView(layout)
        window?.decorView?.setPadding(0, 0, 0, 0)
        // The attributes are changed and then assigned back to the window, so the match-parent
        // size takes effect.
        window?.attributes?.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = it
        }
        setupView()
        // The event name is the runtime class's simple name, so each subclass reports under its
        // own name.
        UmengPointHandler.send(
            this.javaClass.simpleName,
            mapOf(
                "type" to "open"
            )
        )
    }

    abstract fun addLayout(): Int

    abstract fun setupView()

    override fun dismiss() {
        super.dismiss()
        mValueAnimator?.cancel()
        UmengPointHandler.send(
            this.javaClass.simpleName,
            mapOf(
                "type" to "close"
            )
        )
    }

    /**
     * Pulses the view's scale from 1 to 1.4 to 0.8 and back to 1 over 500 ms, repeating forever
     * until the animator is cancelled.
     */
    protected fun scaleAnimationView(view: View) {
        mValueAnimator = ValueAnimator()
        mValueAnimator?.setFloatValues(0f, 0.4f, -0.2f, 0f)
        mValueAnimator?.duration = 500
        mValueAnimator?.cancel()
        mValueAnimator?.removeAllUpdateListeners()
        mValueAnimator?.setTarget(null)
        mValueAnimator?.repeatCount = ValueAnimator.INFINITE
        mValueAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            view.scaleX = 1 + value
            view.scaleY = 1 + value
        }
        mValueAnimator?.start()
    }

    /**
     * A gentler pulse, from 1 to 1.15 to 0.9 and back to 1 over 400 ms, also repeating forever.
     */
    protected fun scaleSmallAnimationView(view: View) {
        mValueAnimator = ValueAnimator()
        mValueAnimator?.setFloatValues(0f, 0.15f, -0.1f, 0f)
        mValueAnimator?.duration = 400
        mValueAnimator?.cancel()
        mValueAnimator?.removeAllUpdateListeners()
        mValueAnimator?.setTarget(null)
        mValueAnimator?.repeatCount = ValueAnimator.INFINITE
        mValueAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            view.scaleX = 1 + value
            view.scaleY = 1 + value
        }
        mValueAnimator?.start()
    }
}
