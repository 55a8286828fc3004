/*
 * Fetches the worker's tasks from the network on a background task and maps the DTOs with Mapper.
 * It also resets the stored unread-messages counter synchronously.
 */
package ru.dalnezo.helpme2.domain.repository

import ru.dalnezo.helpme2.data.WorkerTask
import ru.dalnezo.helpme2.domain.Mapper
import ru.dalnezo.helpme2.domain.datasource.local.ISettingsHolder
import ru.dalnezo.helpme2.domain.datasource.network.INetworkDataSource

class WorkerTasksRepo (val networkDataSource: INetworkDataSource,
                       val settingsHolder: ISettingsHolder
) : IWorkerTasksRepo {

    override fun getWorkerTasks(listener: IBackgroundTaskListener<List<WorkerTask>>)
            : IBackgroundTaskCancelable
            = object : AsyncTaskBackgroundTask<Any?, List<WorkerTask>>(listener) {

        override fun onBackground(args: Any?): List<WorkerTask> {
            // A null network result gives the listener an empty list rather than an error.
            val workerTasksDto = networkDataSource.getWorkerTasks() ?: return emptyList()
            return Mapper().transformWorkerTasks(workerTasksDto)
        }
    }.executeTask(null)

    override fun setNumberOfUnreadMessagesToZero() { settingsHolder.unreadMessagesAmount = 0 }

}
