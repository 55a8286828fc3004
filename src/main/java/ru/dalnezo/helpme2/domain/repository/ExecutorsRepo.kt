/*
 * Backs the workers map. getAvailableExecutors fetches the executors for a task id and maps them
 * using local task types. addTask makes two network calls in order: it creates the task, then
 * assigns the chosen executor to it. The listener receives the outcome on the main thread.
 */
package ru.dalnezo.helpme2.domain.repository

import java.io.IOException
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.domain.Mapper
import ru.dalnezo.helpme2.domain.datasource.local.IDBHelper
import ru.dalnezo.helpme2.domain.datasource.network.INetworkDataSource
import ru.dalnezo.helpme2.ui.map.workersmap.WorkersMapParameter

class ExecutorsRepo(
    val networkDataSource: INetworkDataSource,
    val dBHelper: IDBHelper
) : IExecutorsRepo {
    override fun getAvailableExecutors(
        task: String,
        listener: IBackgroundTaskListener<List<WorkerFull>>
    ): IBackgroundTaskCancelable {
        return object : AsyncTaskBackgroundTask<String, List<WorkerFull>>(listener) {
            override fun onBackground(taskId: String?): List<WorkerFull> {
                // A null task id throws here and is reported to the listener through onError.
                val usersDto = networkDataSource.getAvailableExecutors(taskId
                    ?: throw NullPointerException())
                val taskTypes = dBHelper.getTaskTypes()
                val executors = Mapper().transformWorkerList(usersDto, taskTypes)
                // Realm is closed only after mapping has used the task types.
                dBHelper.closeRealm()
                return executors
            }
        }.executeTask(task)
    }

    override fun addTask(
        workersMapParameter: WorkersMapParameter,
        listener: IBackgroundTaskListener<String>
    ): IBackgroundTaskCancelable {
        return object : AsyncTaskBackgroundTask<WorkersMapParameter, String>(listener) {
            @Throws(IOException::class)
            override fun onBackground(args: WorkersMapParameter?): String {
                // The returned id is the new task's server id, which differs from the task type id
                // passed in.
                val taskId = networkDataSource.addTask(
                    workersMapParameter.taskId,
                    workersMapParameter.clientLocation
                )
                // Runs only if the task was created without an exception; its reply becomes the
                // listener's result.
                return networkDataSource.selectExecutor(taskId, workersMapParameter.selectedExecutorId)
            }
        }.executeTask(workersMapParameter)
    }
}
