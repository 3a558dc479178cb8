/*
 * Hosts three bottom tabs in one activity and swaps their fragments inside fl_content by hiding
 * all of them and showing the chosen one. onCreate may load a content page from KsAdSDK when a
 * remote switch is on and hands it to the home fragment. It then builds the fragment list, wires
 * the tab views and opens tab 0. showFragment is the only switching path: it ignores repeat taps,
 * adds a fragment on its first visit, updates the status bar and tab label colours, and records
 * the new index.
 */
package com.draroria.store

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.BarUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseActivity
import com.draroria.earnmore.utils.opt
import com.brararel.kwnet.Api
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsScene

class StoreActivity : BaseActivity() {
    private lateinit var rlItem0: View
    private lateinit var rlItem1: View
    private lateinit var rlItem2: View
    private lateinit var tvItem0: TextView
    private lateinit var tvItem1: TextView
    private lateinit var tvItem2: TextView

    private var mContentPage: KsContentPage? = null

    override fun onCreate() {
        // When the switch is off, mContentPage stays null. The home fragment then falls back to
        // its own video widget, and showFragment skips the leave intercept.
        if (Api.SP.ksContentSwitch) {
            val sceneData = KsScene.Builder(9170000711L).build()
            mContentPage = KsAdSDK.getLoadManager().loadContentPage(sceneData)
        }
        BarUtils.transparentStatusBar(this)
        // Tab order depends on the build flavor
        if ("zdd13" == "dt") {
            fragments.add(StoreVideoPlayerFragment())
            fragments.add(StoreHomeFragment(mContentPage))
        } else {
            fragments.add(StoreHomeFragment(mContentPage))
            fragments.add(StoreVideoPlayerFragment())
        }
        // In either order StoreMineFragment is appended last at index 2, which matches rl_item_2
        // and the index-2 status bar check in showFragment.
        fragments.add(StoreMineFragment())
        // setupItem must run before showFragment, because showFragment writes to the lateinit tab
        // labels and would otherwise throw UninitializedPropertyAccessException.
        this.setupItem()
        showFragment(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store
    }

    /**
     * Binds the three tab rows and labels and maps each row to a fixed index 0 to 2, in the same
     * order the fragments were added.
     */
    private fun setupItem() {
        this.rlItem0 = findViewById(R.id.rl_item_0)
        this.rlItem1 = findViewById(R.id.rl_item_1)
        this.rlItem2 = findViewById(R.id.rl_item_2)
        this.tvItem0 = findViewById(R.id.tv_item_0)
        this.tvItem1 = findViewById(R.id.tv_item_1)
        this.tvItem2 = findViewById(R.id.tv_item_2)
        rlItem0.setOnClickListener { showFragment(0) }
        rlItem1.setOnClickListener { showFragment(1) }
        rlItem2.setOnClickListener { showFragment(2) }
    }

    private val fragments = mutableListOf<Fragment>()
    /**
     * The value -1 matches no tab, so the first showFragment(0) is never skipped by the equality
     * check.
     */
    private var currentIndex: Int = -1

    //显示fragment
    private fun showFragment(targetIndex: Int) {
        // Tapping the current tab returns early, so no transaction is built or committed.
        if (currentIndex == targetIndex) return

        // The light-mode flag depends only on whether the target is index 2, the mine tab.
        BarUtils.setStatusBarLightMode(this, (targetIndex == 2).opt(true, false))

        //需要显示的fragment
        val targetFragment = fragments[targetIndex]

        val ft = supportFragmentManager.beginTransaction()

        //隐藏所有
        for (fragment in fragments) {
            // The target is hidden here too, and the show later in the same transaction undoes
            // that for the target alone.
            ft.hide(fragment)
        }

        // A fragment is added once, on its first visit. After that it only toggles visibility, so
        // its view state survives tab switches.
        if (!targetFragment.isAdded) {
            ft.add(R.id.fl_content, targetFragment)
        }
        // With a content page loaded, the home tab is shown now if onPageLeaveIntercept returns
        // false, or from its callback if it returns true.
        if (mContentPage != null && targetFragment is StoreHomeFragment) {
            val onPageLeaveIntercept = mContentPage!!.onPageLeaveIntercept {
                ft.show(targetFragment)
            }
            if (!onPageLeaveIntercept) {
                ft.show(targetFragment)
            }
        } else {
            ft.show(targetFragment)
        }
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // but this change may then be lost.
        ft.commitAllowingStateLoss()

        // The selected label is opaque white and the others are #88ffffff, which is white with
        // alpha 0x88. An index outside 0 to 2 would already have thrown at fragments[targetIndex].
        when (targetIndex) {
            0 -> {
                this.tvItem0.setTextColor(Color.parseColor("#ffffff"))
                this.tvItem1.setTextColor(Color.parseColor("#88ffffff"))
                this.tvItem2.setTextColor(Color.parseColor("#88ffffff"))
            }
            1 -> {
                this.tvItem1.setTextColor(Color.parseColor("#ffffff"))
                this.tvItem0.setTextColor(Color.parseColor("#88ffffff"))
                this.tvItem2.setTextColor(Color.parseColor("#88ffffff"))
            }
            2 -> {
                this.tvItem2.setTextColor(Color.parseColor("#ffffff"))
                this.tvItem0.setTextColor(Color.parseColor("#88ffffff"))
                this.tvItem1.setTextColor(Color.parseColor("#88ffffff"))
            }
        }
        currentIndex = targetIndex
    }
}
