/*
 * Declares finding executors available for a task and adding a task built from map parameters;
 * both report through listeners and return cancel handles.
 */
package ru.dalnezo.helpme2.domain.repository

import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.ui.map.workersmap.WorkersMapParameter

interface IExecutorsRepo {
    fun getAvailableExecutors(task: String, listener: IBackgroundTaskListener<List<WorkerFull>>): IBackgroundTaskCancelable

    fun addTask(workersMapParameter: WorkersMapParameter, listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable
}
