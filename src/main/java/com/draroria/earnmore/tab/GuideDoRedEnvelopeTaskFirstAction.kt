package com.draroria.earnmore.tab

import com.draroria.earnmore.GuideDialog
import com.draroria.earnmore.dialog.CommonAlertDialog
import com.draroria.earnmore.entity.TaskEntity
import com.draroria.earnmore.utils.BusHelper

/**
 * Guide step that starts the first task, choosing the path from substrings of its text, and then
 * closes the alert.
 */
class GuideDoRedEnvelopeTaskFirstAction(
    private val firstDoTaskItem: TaskEntity.DayTask,
    private val taskFragment: TaskFragmentNew,
    private val dialog: CommonAlertDialog
) : GuideDialog {

    override fun action() {
        // Checks run in order, so text that contains both markers takes the round-red-bag path,
        // and null text falls through to watching a video.
        if (firstDoTaskItem.text?.contains("转圈") == true) {
            taskFragment.getRoundRedBagReward()
        } else if (firstDoTaskItem.text?.contains("题") == true) {
            BusHelper.showFragmentByIndex(0)
        } else {
            taskFragment.watchVideoAction()
        }
        dialog.dismiss()
    }

}
