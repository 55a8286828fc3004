/*
 * Models a task header row that starts collapsed, with its address and phone entries as children.
 */
package ru.dalnezo.helpme2.ui.worker.mytasks

import com.bignerdranch.expandablerecyclerview.model.Parent

data class WorkerTaskItem(
    val name: String,
    val date: String,
    val workerExpTaskItems: List<WorkerExpTaskItem>
) : Parent<WorkerExpTaskItem> {

    override fun isInitiallyExpanded() = false

    override fun getChildList() = workerExpTaskItems
}
