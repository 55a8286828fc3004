/*
 * Manages the client's favourite workers through background tasks that each report to a listener.
 * getFavWorkers fetches the list from the network and maps it with task types from the local
 * database. The add and remove methods send a single worker id. increaseCalls sends a call counter
 * update. Each string result is passed through from the network data source unchanged.
 */
package ru.dalnezo.helpme2.domain.repository

import java.io.IOException
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.domain.Mapper
import ru.dalnezo.helpme2.domain.datasource.local.IDBHelper
import ru.dalnezo.helpme2.domain.datasource.network.INetworkDataSource

class FavWorkersRepo(
    val networkDataSource: INetworkDataSource,
    val dBHelper: IDBHelper
) : IFavWorkersRepo {
    override fun getFavWorkers(listener: IBackgroundTaskListener<List<WorkerFull>>): IBackgroundTaskCancelable {
        return object : AsyncTaskBackgroundTask<Any?, List<WorkerFull>>(listener) {
            /**
             * The argument is unused; the task is started with null because this fetch needs no
             * input.
             */
            override fun onBackground(args: Any?): List<WorkerFull> {
                val favWorkers = networkDataSource.getFavWorkers()
                // Task types are read locally on this background thread and passed to the mapper
                // together with the network list.
                val taskTypes = dBHelper.getTaskTypes()
                val favWorkersList = Mapper().transformWorkerList(favWorkers, taskTypes)
                // Realm is closed after mapping, so the task types must not be used once this line
                // has run.
                dBHelper.closeRealm()
                return favWorkersList
            }
        }.executeTask(null)
    }

    override fun addWorkerToFavorites(
        workerId: String,
        listener: IBackgroundTaskListener<String>
    ): IBackgroundTaskCancelable {
        return object : AsyncTaskBackgroundTask<String, String>(listener) {
            @Throws(IOException::class)
            override fun onBackground(workerId: String?): String {
                // The worker id arrives as the task argument; a null id throws and is reported
                // through onError.
                return networkDataSource.addWorkerToFavourites(workerId ?: throw NullPointerException())
            }
        }.executeTask(workerId)
    }

    override fun removeWorkerFromFavorites(
        workerId: String,
        listener: IBackgroundTaskListener<String>
    ): IBackgroundTaskCancelable {
        return object : AsyncTaskBackgroundTask<String, String>(listener) {
            @Throws(IOException::class)
            override fun onBackground(workerId: String?): String {
                // Works the same way as adding, against the removal call, and passes the server's
                // string reply through.
                return networkDataSource.removeWorkerFromFavourites(workerId ?: throw NullPointerException())
            }
        }.executeTask(workerId)
    }

    override fun increaseCalls(listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable {
        return object : AsyncTaskBackgroundTask<Any?, String>(listener) {

            @Throws(IOException::class)
            override fun onBackground(args: Any?): String {
                // Takes no input, so the task starts with null and the server's reply becomes the
                // result.
                return networkDataSource.increaseCalls()
            }
        }.executeTask(null)
    }
}
