package com.draroria.earnmore.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.draroria.earnmore.otherViews.RedBagView

/**
 * Reward animations: the fly-in of a reward to the balance views, the finger hint, and the scale
 * pulses. Everything runs on the main thread, drawn in an overlay on top of the screen (or of the
 * dialog that is showing) and removed at the end.
 */
class AnimaUtils {
    companion object {
        /**
         * Five points per target, 80 ms apart, each flying 600 ms; with no target the amounts show
         * for 1200 ms.
         */
        private const val POINT_COUNT = 5
        private const val POINT_DELAY = 80L
        private const val FLY_TIME = 600L
        private const val TIP_TIME = 1200L
        private const val RED_COLOR = "#F03434"
        private const val DIAMOND_COLOR = "#3D8BFF"

        /**
         * Shows the amounts (and tip) in the middle of the screen while red points fly from
         * fromView (default: the middle) to the red bag's left image and blue ones to the diamond
         * view's, then calls endCallback once. An amount that is null or 0, or has no view, flies
         * nothing; with nothing to fly the amounts show for a moment. Over a showing dialog the
         * overlay is drawn in the dialog's window. Without an activity, endCallback runs at once.
         */
        fun start(
            redReward: Double? = null,
            redBagView: RedBagView? = null,
            diamondReward: Double? = null,
            diamondView: RedBagView? = null,
            dialog: Dialog? = null,
            tip: String? = null,
            fromView: View? = null,
            endCallback: (() -> Unit)? = null
        ) {
            // Taken from the first non-null of the two views, the dialog and fromView.
            val context = redBagView?.context ?: diamondView?.context ?: dialog?.context ?: fromView?.context
            // The dialog's owner comes first, then the activity of the context, then the top
            // activity.
            val activity = dialog?.ownerActivity
                ?: context?.let { ActivityUtils.getActivityByContext(it) }
                ?: ActivityUtils.getTopActivity()
            // A showing dialog has its own window above the activity, so the overlay goes into the
            // dialog's decor view, where it can be seen.
            val host = (if (dialog?.isShowing == true) dialog.window?.decorView else activity?.window?.decorView)
                as? ViewGroup
            // endCallback still runs when nothing can be drawn, so callers waiting on it carry on.
            if (activity == null || activity.isFinishing || host == null) {
                endCallback?.invoke()
                return
            }
            val layout = addOverlay(activity, host)
            // The only path to endCallback once the overlay is up, reached either from the tip
            // timer or from the last point.
            val finish: () -> Unit = {
                (layout.parent as? ViewGroup)?.removeView(layout)
                endCallback?.invoke()
            }

            val lines = mutableListOf<String>()
            // Only positive amounts get a line; red comes first, then diamond, then the tip.
            if ((redReward ?: 0.0) > 0.0) lines.add("+${price(redReward)}元")
            if ((diamondReward ?: 0.0) > 0.0) lines.add("+${price(diamondReward)}钻石")
            if (!tip.isNullOrEmpty()) lines.add(tip)
            layout.addView(TextView(activity).apply {
                text = lines.joinToString("\n")
                gravity = Gravity.CENTER
                textSize = 20f
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(Color.parseColor("#FFE3C2"))
                setShadowLayer(6f, 0f, 0f, Color.BLACK)
            }, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })

            // Measured once the overlay is laid out, so that its size and place are known.
            layout.post {
                val targets = mutableListOf<Pair<Boolean, View>>()
                // Red is added before diamond, and this order sets each group's delays.
                if ((redReward ?: 0.0) > 0.0 && redBagView != null) targets.add(false to redBagView.leftImageView)
                if ((diamondReward ?: 0.0) > 0.0 && diamondView != null) targets.add(true to diamondView.leftImageView)
                if (targets.isEmpty()) {
                    layout.postDelayed(finish, TIP_TIME)
                    return@post
                }
                // Without fromView the points start at the overlay's centre.
                val from = fromView?.let { centerIn(it, layout) } ?: Point(layout.width / 2, layout.height / 2)
                targets.forEachIndexed { group, (isDiamond, target) ->
                    val to = centerIn(target, layout)
                    // Halfway across and 80dp above the higher end, so the path arcs upward.
                    // Example: from (500, 1000) to (100, 200) with 80dp = 240px gives control
                    // (300, -40).
                    val control = Point((from.x + to.x) / 2, minOf(from.y, to.y) - SizeUtils.dp2px(80f))
                    for (index in 0 until POINT_COUNT) {
                        // Only the final point of the final target carries finish; all others pass
                        // null.
                        val last = group == targets.size - 1 && index == POINT_COUNT - 1
                        // Delays run on across targets: with two, red points leave at 0..320 ms
                        // and diamond points at 400..720 ms, so the last lands at 1320 ms.
                        layout.postDelayed(
                            AnimaUtilsRunnable(
                                from, activity, isDiamond, layout, control, to, index, POINT_COUNT,
                                if (last) finish else null
                            ),
                            (group * POINT_COUNT + index) * POINT_DELAY
                        )
                    }
                }
            }
        }

        /**
         * Flies one point (blue when isDiamond, else red) along the curve from start through
         * control to end in layout; when the last point (index step - 1) lands, callback runs.
         */
        @JvmName("_lambda\$QkQFiuKctc9iBOSQrWD4nEazwiw")
        fun flyPoint(
            start: Point,
            activity: Activity,
            isDiamond: Boolean,
            layout: RelativeLayout,
            control: Point,
            end: Point,
            index: Int,
            step: Int,
            callback: (() -> Unit)?
        ) {
            // With the overlay gone or the activity finishing nothing is drawn, but the last point
            // still calls back, so finish and endCallback are not lost.
            if (activity.isFinishing || layout.parent == null) {
                if (index == step - 1) callback?.invoke()
                return
            }
            val size = SizeUtils.dp2px(16f)
            val point = ImageView(activity).apply {
                setImageDrawable(GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.parseColor(if (isDiamond) DIAMOND_COLOR else RED_COLOR))
                    setStroke(SizeUtils.dp2px(1f), Color.WHITE)
                })
            }
            // Placed at the overlay's top-left; all movement comes from translation.
            layout.addView(point, RelativeLayout.LayoutParams(size, size))
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = FLY_TIME
                addUpdateListener {
                    val t = it.animatedValue as Float
                    val u = 1 - t
                    // Quadratic Bézier (1-t)²·start + 2(1-t)t·control + t²·end, less half the
                    // point's size so its centre follows the curve. At t = 0.5 this is a quarter
                    // of start, half of control and a quarter of end.
                    point.translationX = u * u * start.x + 2 * u * t * control.x + t * t * end.x - size / 2f
                    point.translationY = u * u * start.y + 2 * u * t * control.y + t * t * end.y - size / 2f
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        layout.removeView(point)
                        // onAnimationEnd also follows a cancel, so the callback still fires if the
                        // flight is cut short.
                        if (index == step - 1) callback?.invoke()
                    }
                })
                start()
            }
        }

        /**
         * Flies one point from the centre of from to the centre of to, then calls end.
         */
        fun startPoint(from: ImageView, to: ImageView, isDiamond: Boolean, end: () -> Unit) {
            val activity = ActivityUtils.getActivityByContext(from.context)
            val host = activity?.window?.decorView as? ViewGroup
            if (activity == null || host == null) {
                end()
                return
            }
            val layout = addOverlay(activity, host)
            layout.post {
                val start = centerIn(from, layout)
                val stop = centerIn(to, layout)
                val control = Point((start.x + stop.x) / 2, minOf(start.y, stop.y) - SizeUtils.dp2px(80f))
                // Index 0 of step 1 is the last point, so the callback fires when it lands.
                flyPoint(start, activity, isDiamond, layout, control, stop, 0, 1) {
                    host.removeView(layout)
                    end()
                }
            }
        }

        /**
         * One pulse of the view (up to 1.2 times and back), then end.
         */
        fun startScale(view: View, end: () -> Unit) {
            // A repeat of 0 means a single run.
            pulse(view, 1.2f, 0, end)
        }

        /**
         * Three pulses of the view to draw the eye to it, then end.
         */
        fun scaleAnimationView(view: View, end: (() -> Unit)? = null) {
            // repeatCount 2 means three runs in all.
            pulse(view, 1.15f, 2) { end?.invoke() }
        }

        /**
         * Dims the screen and points a pulsing finger at view; a tap anywhere removes the cover and
         * calls onClick.
         */
        fun showFinger(view: View, onClick: () -> Unit) {
            val activity = ActivityUtils.getActivityByContext(view.context) ?: return
            val host = activity.window?.decorView as? ViewGroup ?: return
            val cover = FrameLayout(activity).apply {
                setBackgroundColor(Color.parseColor("#99000000"))
                // Clickable so that taps stop at the cover and never reach the views below.
                isClickable = true
            }
            host.addView(cover, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val size = SizeUtils.dp2px(36f)
            val finger = ImageView(activity).apply {
                setImageDrawable(GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.WHITE)
                    setStroke(SizeUtils.dp2px(4f), Color.parseColor("#FF8A00"))
                })
            }
            cover.addView(finger, FrameLayout.LayoutParams(size, size))
            val animator = ObjectAnimator.ofPropertyValuesHolder(
                finger,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.3f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.3f)
            ).apply {
                duration = 500
                repeatCount = ValueAnimator.INFINITE
                // Grows and shrinks in turn until cancelled on the tap.
                repeatMode = ValueAnimator.REVERSE
            }
            cover.post {
                // Read after layout, when the cover's place on screen is known.
                val center = centerIn(view, cover)
                // The finger's top-left corner, not its centre, is placed on the view's centre.
                finger.translationX = center.x.toFloat()
                finger.translationY = center.y.toFloat()
                animator.start()
            }
            cover.setOnClickListener {
                // The infinite animator is cancelled before the cover goes, so it does not keep
                // running.
                animator.cancel()
                host.removeView(cover)
                onClick()
            }
        }

        /**
         * Each run goes out to scale and back to 1 in 400 ms, so a repeat of 2 takes 1200 ms; end
         * is called once, after the last run.
         */
        private fun pulse(view: View, scale: Float, repeat: Int, end: () -> Unit) {
            ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scale, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scale, 1f)
            ).apply {
                duration = 400
                repeatCount = repeat
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        end()
                    }
                })
                start()
            }
        }

        private fun addOverlay(activity: Activity, host: ViewGroup): RelativeLayout {
            val layout = RelativeLayout(activity)
            // Added last and full size, so it draws over everything else in the host.
            host.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return layout
        }

        /**
         * The centre of view in the coordinates of layout.
         */
        private fun centerIn(view: View, layout: View): Point {
            val viewLocation = IntArray(2)
            val layoutLocation = IntArray(2)
            // Both positions are taken in screen coordinates, so the difference holds in any
            // window the overlay is in.
            view.getLocationOnScreen(viewLocation)
            layout.getLocationOnScreen(layoutLocation)
            return Point(
                viewLocation[0] - layoutLocation[0] + view.width / 2,
                viewLocation[1] - layoutLocation[1] + view.height / 2
            )
        }
    }
}
