/*
 * Declares loading a client's tasks and one worker by id, each asynchronously through a listener
 * and returning a cancel handle.
 */
package ru.dalnezo.helpme2.domain.repository

import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.data.WorkerTask

interface IClientTasksRepo {
    fun getClientTasks(listener: IBackgroundTaskListener<List<WorkerTask>>) : IBackgroundTaskCancelable

    fun getWorkerById(workerId: String, listener: IBackgroundTaskListener<WorkerFull>): IBackgroundTaskCancelable
}
