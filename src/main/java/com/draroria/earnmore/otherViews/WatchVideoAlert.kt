/*
 * Waits 500 ms and then reads the top activity. If that activity is MainActivity, it calls
 * watchVideoAction on each TaskFragmentNew in its fragment manager's current fragments.
 */
package com.draroria.earnmore.otherViews

import com.blankj.utilcode.util.ActivityUtils
import com.draroria.earnmore.MainActivity
import com.draroria.earnmore.tab.TaskFragmentNew
import kotlinx.coroutines.delay

internal suspend fun watchVideoAfterDelay() {
    delay(500)
    val topAct = ActivityUtils.getTopActivity()
    if (topAct is MainActivity) {
        val fragment = topAct.supportFragmentManager.fragments
        // Only fragments held directly by supportFragmentManager are scanned, not nested child
        // fragments.
        for (i in fragment) {
            if (i is TaskFragmentNew) {
                i.watchVideoAction()
            }
        }
    }
}
