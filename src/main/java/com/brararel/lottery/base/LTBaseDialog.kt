/*
 * Base full-screen dialog. onCreate inflates the subclass layout, strips the window padding and
 * stretches the window to match its parent, then calls setupView and logs an "open" event named
 * after the concrete class. dismiss stops the current pulse animation and logs "close". Subclasses
 * can pulse a view with either scale helper, and both helpers share one animator field.
 */
package com.brararel.lottery.base

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import com.brararel.lottery.R
import com.brararel.lottery.utils.LTUmengPointHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 *  desc : 弹框基类
 */
abstract class LTBaseDialog(context: Context) : Dialog(context, R.style.CustomDialog), CoroutineScope by MainScope() {
    /**
     * Holds the animator started by the most recent scale helper, so dismiss can cancel it.
     */
    private var mValueAnimator: ValueAnimator? = null

    enum class EventType(val value: String) {
    }

    /**
     *    *添加布局
     */
    abstract fun addLayout(): Int

    /**
     *    *配置信息
     */
    abstract fun setupView()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
                (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).
                inflate(addLayout(), null)
        )

        //去除默认padding值
        window?.decorView?.setPadding(0, 0, 0, 0)
        //设置宽高
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            // Reassigning the attributes is what applies the width and height changes to the
            // window.
            window?.attributes = this
        }
        setupView()

        // The event name is the runtime subclass name, so each dialog type is counted separately.
        LTUmengPointHandler.send(this::class.java.simpleName, mapOf("type" to "open"))
    }

    override fun dismiss() {
        super.dismiss()
        mValueAnimator?.cancel()
        LTUmengPointHandler.send(this::class.java.simpleName, mapOf("type" to "close"))
    }

    /**
     *    *心跳放大后缩小
     *    * @param view
     */
    protected fun scaleAnimationView(view: View) {
        mValueAnimator = ValueAnimator()
        // Each offset is added to 1, so the view grows to 1.4, shrinks to 0.8 and returns to 1
        // every 500 ms, repeating until cancelled.
        mValueAnimator?.setFloatValues(0.0f, 0.4f, -0.2f, 0.0f)
        mValueAnimator?.duration = 500
        mValueAnimator?.let {
            mValueAnimator?.cancel()
            mValueAnimator?.removeAllUpdateListeners()
            mValueAnimator?.setTarget(null)
            mValueAnimator?.repeatCount = ValueAnimator.INFINITE
            mValueAnimator?.addUpdateListener {
                val s = it.getAnimatedValue() as Float
                view.scaleX = 1 + s
                view.scaleY = 1 + s
            }
        }
        mValueAnimator?.start()
    }

    protected fun scaleSmallAnimationView(view: View) {
        mValueAnimator = ValueAnimator()
        // A gentler pulse that scales 1 to 1.15 to 0.9 and back to 1 every 400 ms, repeating until
        // cancelled.
        mValueAnimator?.setFloatValues(0.0f, 0.15f, -0.1f, 0.0f)
        mValueAnimator?.duration = 400
        mValueAnimator?.let {
            mValueAnimator?.cancel()
            mValueAnimator?.removeAllUpdateListeners()
            mValueAnimator?.setTarget(null)
            mValueAnimator?.repeatCount = ValueAnimator.INFINITE
            mValueAnimator?.addUpdateListener {
                val s = it.getAnimatedValue() as Float
                view.scaleX = 1 + s
                view.scaleY = 1 + s
            }
        }
        mValueAnimator?.start()
    }
}
