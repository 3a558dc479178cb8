/*
 * Base full-screen dialog that wraps subclass content in a shared container, keeps
 * RoundHandler.alertCoverCount in step with what is on screen, and reports open and close events
 * through InitUtils. The Android lifecycle runs onCreate once, on the first show, and onStart on
 * every show. The covered flag makes the first show count once and each later show recount after a
 * dismiss. Subclasses supply the layout and setup, and may run one looping pulse animation that
 * dismiss stops. The link passed in is added to event names built by sendEvent.
 */
package com.draroria.earnmore.base

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.blankj.utilcode.util.LogUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.RoundHandler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

abstract class BaseDialog(context: Context, private val link: String = "") :
    Dialog(context, R.style.CustomDialog), CoroutineScope {
    /**
     * 需要添加的布局id
     */
    abstract fun addLayout(): Int

    /**
     * 初始化
     */
    abstract fun setupView()

    enum class EventType(val value: String) {
        Click("click"),
        Open("open"),
        Close("close")
    }

    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    lateinit var baseView: View
    private var mValueAnimator: ValueAnimator? = null
    private var covered = false

    /**
     * On a re-show after dismiss, onCreate does not run again, so this is where the counter goes
     * back up.
     */
    override fun onStart() {
        super.onStart()
        if (!covered) {
            RoundHandler.alertCoverCount++
            covered = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.dialog_base, null) as RelativeLayout
        setContentView(layout)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = this
        }
        // With a parent given, inflate attaches the layout to it and returns the parent, so
        // baseView is the dialog_base RelativeLayout that holds the subclass content.
        baseView = inflater.inflate(addLayout(), layout)
        // An empty listener makes the whole layout take taps, so touches are consumed there.
        baseView.setOnClickListener {}
        setupView()
        // Each shown dialog raises the counter once (here or in onStart) and lowers it once in
        // dismiss(), tracked by covered so the two stay paired.
        RoundHandler.alertCoverCount++
        covered = true
        setCanceledOnTouchOutside(false)
        InitUtils.sendEvent(javaClass.simpleName, mapOf("type" to "open"))
    }

    override fun dismiss() {
        super.dismiss()
        // Only a dialog that raised the counter lowers it.
        if (covered) {
            RoundHandler.alertCoverCount--
            covered = false
        }
        mValueAnimator?.cancel()
        InitUtils.sendEvent(javaClass.simpleName, mapOf("type" to "close"))
    }

    /**
     * Scale runs 1 → 1.4 → 0.8 → 1 over 500 ms and repeats until dismiss cancels the animator
     * stored in mValueAnimator.
     */
    protected fun scaleAnimationView(view: View) {
        mValueAnimator = ValueAnimator().apply {
            setFloatValues(0f, 0.4f, -0.2f, 0f)
            duration = 500
            cancel()
            removeAllUpdateListeners()
            setTarget(null)
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val value = 1 + (it.animatedValue as Float)
                view.scaleX = value
                view.scaleY = value
            }
        }
        mValueAnimator?.start()
    }

    /**
     * Same pulse with a smaller range, 1 → 1.15 → 0.9 → 1 over 400 ms.
     */
    protected fun scaleSmallAnimationView(view: View) {
        mValueAnimator = ValueAnimator().apply {
            setFloatValues(0f, 0.15f, -0.1f, 0f)
            duration = 400
            cancel()
            removeAllUpdateListeners()
            setTarget(null)
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val value = 1 + (it.animatedValue as Float)
                view.scaleX = value
                view.scaleY = value
            }
        }
        mValueAnimator?.start()
    }

    /**
     * JvmName is needed because this extension and the member above would otherwise compile to the
     * same JVM method.
     */
    @JvmName("scaleAnimationViewOf")
    protected fun View.scaleAnimationView() = scaleAnimationView(this)

    @JvmName("scaleSmallAnimationViewOf")
    protected fun View.scaleSmallAnimationView() = scaleSmallAnimationView(this)

    /**
     * Builds a lowercase event name, for example AbcDialog with link "x" and Click gives
     * "abcdialog_x_click", and with an empty link gives "abcdialog_click".
     */
    protected fun sendEvent(type: EventType) {
        val one = javaClass.simpleName.lowercase()
        val two = if (link.isNotEmpty()) "${one}_$link" else one
        val three = "${two}_${type.value}"
        InitUtils.sendEvent(three)
        LogUtils.e(three)
    }
}
