/*
 * Declares resetting the unread message count and loading the worker's tasks asynchronously.
 */
package ru.dalnezo.helpme2.domain.repository

import ru.dalnezo.helpme2.data.WorkerTask

interface IWorkerTasksRepo {

    fun setNumberOfUnreadMessagesToZero()

    fun getWorkerTasks(listener: IBackgroundTaskListener<List<WorkerTask>>) : IBackgroundTaskCancelable

}
