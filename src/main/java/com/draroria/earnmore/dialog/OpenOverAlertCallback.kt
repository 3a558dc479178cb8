/*
 * Handles the completion alert's answer, and false does nothing. On true it switches to the task
 * tab through BusHelper. In a coroutine launched in the dialog's scope, it then waits 500 ms and
 * calls watchVideoAction on each TaskFragmentNew attached to the top activity, but only when that
 * activity is a MainActivity.
 */
package com.draroria.earnmore.dialog

import com.blankj.utilcode.util.ActivityUtils
import com.draroria.earnmore.MainActivity
import com.draroria.earnmore.tab.TaskFragmentNew
import com.draroria.earnmore.utils.BusHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class OpenOverAlertCallback(private val dialog: RedBagOverDialog) : (Boolean) -> Unit {
    override fun invoke(go: Boolean) {
        if (go) {
            BusHelper.showFragmentByTitle("任务")
            dialog.launch {
                delay(500)
                ActivityUtils.getTopActivity()?.apply {
                    if (this is MainActivity) {
                        supportFragmentManager.fragments.forEach { frag ->
                            when (frag) {
                                is TaskFragmentNew -> {
                                    frag.watchVideoAction()
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
