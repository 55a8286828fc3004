/*
 * Loads data for the client screens on background tasks. The first method fetches the tasks the
 * client has sent and maps them. The second fetches one worker profile and combines it with task
 * types read from the local database.
 */
package ru.dalnezo.helpme2.domain.repository

import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.data.WorkerTask
import ru.dalnezo.helpme2.domain.Mapper
import ru.dalnezo.helpme2.domain.datasource.local.IDBHelper
import ru.dalnezo.helpme2.domain.datasource.network.INetworkDataSource

class ClientTasksRepo(
    val networkDataSource: INetworkDataSource,
    val dBHelper: IDBHelper
) : IClientTasksRepo {
    override fun getClientTasks(listener: IBackgroundTaskListener<List<WorkerTask>>): IBackgroundTaskCancelable {
        return object : AsyncTaskBackgroundTask<Any?, List<WorkerTask>>(listener) {
            override fun onBackground(args: Any?): List<WorkerTask> {
                // A null network reply is turned into an empty list, so the listener still gets
                // onResult rather than nothing.
                return networkDataSource.getClientSentTasks()?.let { Mapper().transformWorkerTasks(it) } ?: emptyList()
            }
        }.executeTask(null)
    }

    override fun getWorkerById(
        workerId: String,
        listener: IBackgroundTaskListener<WorkerFull>
    ): IBackgroundTaskCancelable {
        return object : AsyncTaskBackgroundTask<String, WorkerFull>(listener) {
            override fun onBackground(workerId: String?): WorkerFull {
                val userDataDto = networkDataSource.getWorkerProfileById(workerId ?: throw NullPointerException())
                // Task types come from the local database so the mapper can attach them to the
                // worker's profile.
                val taskTypes = dBHelper.getTaskTypes()
                val workerFull = Mapper().transformUserDtoIntoWorker(userDataDto, taskTypes)
                // The Realm instance is closed on this background thread after mapping, once the
                // local data is no longer needed.
                dBHelper.closeRealm()
                return workerFull
            }
        }.executeTask(workerId)
    }
}
