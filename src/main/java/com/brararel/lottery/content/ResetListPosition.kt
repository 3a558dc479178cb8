/*
 * Clears the sub-open flag, hides the arrow, scrolls the list to its first item and animates the
 * app bar to full expansion.
 */
package com.brararel.lottery.content

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

// 重置列表位置
suspend fun LTMainFragment.resetListPosition() {
    subOpen = false
    mIvArrow.visibility = View.GONE
    refreshArrow()
    mRcvList.scrollToPosition(0)
    val lp: CoordinatorLayout.LayoutParams = mAppBarLayout.layoutParams as CoordinatorLayout.LayoutParams
    val invokeBehavior = lp.behavior as AppBarLayout.Behavior
    // This cast requires a CoordinatorLayout parent with an AppBarLayout.Behavior.
    invokeBehavior.setTopAndBottomOffset(0)
    mAppBarLayout.setExpanded(true, true)
}
