/*
 * Hosts a video child fragment and a novel child fragment in one container and switches between
 * them from two tab labels. Children are first looked up by tag, so ones restored by the child
 * fragment manager are reused. Each tab click calls showIndex, restyles the tab indicators and,
 * when the stored switch is on, opens a half-screen interstitial ad. showIndex adds a child only
 * on its first display and later just shows or hides it, so a hidden child keeps its state.
 */
package com.draroria.earnmore.tab

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseFragment
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.Api

class NovelAndTubeFragment: BaseFragment() {
    private lateinit var novelFragment: NovelFragment
    private lateinit var tubeFragment: TubeFragment
    /**
     * Index of the child on screen; -1 means none yet, so the first showIndex(0) is never skipped
     * as a repeat.
     */
    private var currentIndex = -1

    override fun getLayoutId(): Int = R.layout.fragment_novel_tube

    override fun onViewCreated(view: View) {
        // These tags must match the ones given to add in showIndex.
        tubeFragment = childFragmentManager.findFragmentByTag("tube_kawa") as? TubeFragment ?: TubeFragment()
        novelFragment = childFragmentManager.findFragmentByTag("novel_kawa") as? NovelFragment ?: NovelFragment()

        val ivNovelTag = baseView.findViewById<ImageView>(R.id.iv_novel_tag)
        ivNovelTag.loadNetworkImage(Api.Image.icon1_novel_top)

        baseView.findViewById<TextView>(R.id.tv_video).setOnClickListener {
            showIndex(0)
            baseView.findViewById<View>(R.id.cv_video).isVisible = true
            baseView.findViewById<View>(R.id.cv_novel).isVisible = false
            baseView.findViewById<TextView>(R.id.tv_video).setTypeface(null, Typeface.BOLD)
            baseView.findViewById<TextView>(R.id.tv_novel).setTypeface(null, Typeface.NORMAL)
            // This runs on every click, even when the video tab is already shown, since only
            // showIndex skips repeats.
            if (Api.SP.contentHalfScreeAdSwitch) TDADUtils.openHalfIntersAd(MyUser.adConfig?.scene?.story) {

            }
        }
        baseView.findViewById<TextView>(R.id.tv_novel).setOnClickListener {
            showIndex(1)
            baseView.findViewById<View>(R.id.cv_video).isVisible = false
            baseView.findViewById<View>(R.id.cv_novel).isVisible = true
            // The novel tag banner is hidden on the first novel click, and no code here shows it
            // again.
            baseView.findViewById<View>(R.id.rl_novel_tag).isVisible = false
            baseView.findViewById<TextView>(R.id.tv_video).setTypeface(null, Typeface.NORMAL)
            baseView.findViewById<TextView>(R.id.tv_novel).setTypeface(null, Typeface.BOLD)
            if (Api.SP.contentHalfScreeAdSwitch) TDADUtils.openHalfIntersAd(MyUser.adConfig?.scene?.story) {

            }
        }

        showIndex(0)
    }

    private fun showIndex(index: Int) {
        if (index == currentIndex) return
        currentIndex = index
        val transaction = childFragmentManager.beginTransaction()
        if (index == 0) {
            if (tubeFragment.isAdded) {
                transaction.show(tubeFragment)
            } else {
                transaction.add(R.id.fl_content, tubeFragment, "tube_kawa")
            }
            if (novelFragment.isAdded) { transaction.hide(novelFragment) }
        }
        if (index == 1) {
            if (novelFragment.isAdded) {
                transaction.show(novelFragment)
            } else {
                transaction.add(R.id.fl_content, novelFragment, "novel_kawa")
            }
            if (tubeFragment.isAdded) { transaction.hide(tubeFragment) }
        }
        transaction.commit()
    }
}
