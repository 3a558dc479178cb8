/*
 * Binds four kinds of task-page rows, each type with its own layout. Rows are filled from data
 * held on TaskFragmentNew rather than from the list item. A row is bound only when its root view
 * is the expected custom view; otherwise it keeps its inflated state.
 */
package com.draroria.earnmore.tab

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.otherViews.TaskDailyEarn
import com.draroria.earnmore.otherViews.TaskNoThreshold
import com.draroria.earnmore.otherViews.TaskRedEnvelope
import com.draroria.earnmore.otherViews.TaskSign


internal class TaskFragmentNewAdapter(private val taskFrag: TaskFragmentNew, list: ArrayList<MultiListEntity<Any>>) :
        BaseMultiItemQuickAdapter<MultiListEntity<Any>, BaseViewHolder>(list) {
    init {
        // These type numbers must match the itemType values in the list and the branches in
        // convert.
        addItemType(0, R.layout.layout_task1)
        addItemType(1, R.layout.layout_task2)
        addItemType(2, R.layout.layout_task3)
        addItemType(3, R.layout.layout_task4)
    }


    override fun convert(holder: BaseViewHolder, item: MultiListEntity<Any>) {
        val itemV = holder.itemView
        when (item.itemType) {
            0 -> {
                if (itemV is TaskSign)
                {
                    // When the fragment has no sign data yet, binding is skipped and the row keeps
                    // whatever it showed before.
                    taskFrag.sign7ListEntity?.let { itemV.initData(it) }
                }
            }
            1 -> {
                if (itemV is TaskDailyEarn) {
                    // Types 1 and 2 share the same taskEntity but show it in different views.
                    taskFrag.taskEntity?.let { itemV.initData(it) }
                }
            }
            2 -> {
                if (itemV is TaskRedEnvelope) {
                    taskFrag.taskEntity?.let { itemV.initData(it) }

                }
            }
            3 -> {
                if (itemV is TaskNoThreshold) {
                    // The fragment's list is passed as it is, so the view sees later changes made
                    // to that list.
                    itemV.initData(taskFrag.noThresholdList)
                }
            }
        }

    }

}
