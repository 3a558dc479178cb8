package com.draroria.earnmore.tab

import com.draroria.earnmore.GuideDialog
import com.draroria.earnmore.dialog.CommonAlertDialog
import com.draroria.earnmore.dialog.TaskAwardDialog
import com.draroria.earnmore.entity.TaskEntity
import com.draroria.earnmore.utils.MyUser
import kotlinx.coroutines.launch

/**
 * Guide step that claims an available task's reward and then dismisses the alert that triggered
 * it.
 */
class GuideGetRewardDialogAction(
    private val availableItem: TaskEntity.DayTask,
    private val taskFragment: TaskFragmentNew,
    private val commonDialog: CommonAlertDialog
) : GuideDialog {

    override fun action() {
        // A task with no id means the hourly reward rather than a listed task.
        if (availableItem.id == null) {
            taskFragment.getHourReward()
        } else {
            val taskAwardDialog =
                TaskAwardDialog(
                    taskFragment.requireContext(),
                    availableItem,
                    MyUser.adConfig?.scene?.rw
                )
            taskAwardDialog.needWatchVideo = taskFragment.needWatchVideo
            // The reward request runs in the fragment's coroutine scope, and its completion lambda
            // reopens the red-envelope guide, so each claim chains into the next guide step.
            taskAwardDialog.allCallback = { info ->
                taskFragment.launch { taskFragment.requestForReward(info, availableItem) {
                    taskFragment.guideDoRedEnvelopeTask()
                } }
            }
            taskAwardDialog.show()
        }
        commonDialog.dismiss()
    }

}
