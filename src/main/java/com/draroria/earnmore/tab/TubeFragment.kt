/*
 * Hosts the ad SDK's tube page inside this fragment's content container and, on first entry,
 * overlays a pulsing finger cover. onViewCreated loads the page into the lateinit mKsTubePage,
 * swaps its fragment into the layout, attaches listeners, then logs an open event; loading must
 * come first or later steps hit an uninitialized property. The cover's animator is kept in
 * mValueAnimator so hideCover can stop it.
 */
package com.draroria.earnmore.tab

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import com.blankj.utilcode.util.BarUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseFragment
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.KSCoverUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.Api
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsTubePage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TubeFragment(private val hiddenTopMargin: Boolean = false) : BaseFragment() {

    private lateinit var mKsTubePage: KsTubePage
    private var mValueAnimator: ValueAnimator? = null

    override fun getLayoutId(): Int = R.layout.fragment_tube

    override fun onViewCreated(view: View) {
        initContentPage()
        showContentPage()
        initContentPageListener()
        InitUtils.sendEvent("ks_tube_open")


        if (Api.SP.firstInTube) {
            baseView.findViewById<View>(R.id.fl_cover).visibility = View.VISIBLE
            baseView.findViewById<ImageView>(R.id.iv_tube_finger).loadNetworkImage(Api.Image.withdrawFinger)
            scaleAnimationView(baseView.findViewById(R.id.iv_tube_finger))
        } else {
            baseView.findViewById<View>(R.id.fl_cover).visibility = View.GONE
        }
    }

    /**
     * Hides the cover and cancels the latest scale animation; the null-safe call does nothing when
     * no animation was started.
     */
    fun hideCover() {
        baseView.findViewById<View>(R.id.fl_cover).visibility = View.GONE
        mValueAnimator?.cancel()
    }

    /**
     * 缩放动画
     *
     * @param view 产生缩放动画的View
     */
    fun scaleAnimationView(view: View) {
        mValueAnimator = ValueAnimator()
        // Because the update listener adds 1, the scale runs 1 → 1.4 → 0.8 → 1 every 500 ms,
        // repeating until cancelled.
        mValueAnimator?.setFloatValues(0f, 0.4f, -0.2f, 0f)
        mValueAnimator?.setDuration(500)
        //先停止之前的动画
        mValueAnimator?.cancel()
        //移除所有的动画监听器
        mValueAnimator?.removeAllUpdateListeners()
        mValueAnimator?.setTarget(null)
        //设置动画循环的次数
        mValueAnimator?.repeatCount = ValueAnimator.INFINITE
        //设置Value动画更新监听器
        mValueAnimator?.addUpdateListener { animation ->
            val v = 1f + animation.animatedValue as Float
            view.scaleX = v
            view.scaleY = v
        }
        //开启动画
        mValueAnimator?.start()
    }

    private fun initContentPage() {
        val scene = KsScene.Builder(9170000718L).build()
        mKsTubePage = KsAdSDK.getLoadManager().loadTubePage(scene, true);
    }

    private fun showContentPage() {
        //显示微视频page
        childFragmentManager.beginTransaction().replace(R.id.fl_content, mKsTubePage.getFragment())
            .commitAllowingStateLoss();
        // When hiddenTopMargin is false, the placeholder takes the status bar height so content
        // starts below it; otherwise it takes no space.
        if (hiddenTopMargin) {
            baseView.findViewById<View>(R.id.v_status_placeholder).visibility = View.GONE
        } else {
            baseView.findViewById<View>(R.id.v_status_placeholder).apply {
                visibility = View.VISIBLE
                layoutParams = layoutParams.apply {
                    height = BarUtils.getStatusBarHeight()
                }
            }
        }
        // The delay gives the committed transaction time to attach the tube page's views; if they
        // are not attached yet, the title bar stays visible.
        launch {
            delay(50)
            forChild(baseView as ViewGroup)
        }
    }

    /**
     * Depth-first search that hides the view with the tube title bar id; break ends only the
     * current level's loop, so sibling branches of enclosing groups are still searched.
     */
    private fun forChild(groupView: ViewGroup) {
        for (view in groupView.children) {
            if (view.id == R.id.ksad_tube_profile_title_bar) {
                view.visibility = View.GONE
                break
            }
            if (view is ViewGroup)
                forChild(view)
        }
    }

    private fun initContentPageListener() {
        // One KSCoverUtils instance serves as both page and video listener; if it lacks either
        // interface, the cast throws ClassCastException.
        mKsTubePage.setPageListener(KSCoverUtils.instance as KsContentPage.PageListener)
        mKsTubePage.setVideoListener(KSCoverUtils.instance as KsContentPage.VideoListener)
    }
}
