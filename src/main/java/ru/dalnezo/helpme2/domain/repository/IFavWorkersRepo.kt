/*
 * Declares listing, adding and removing favourite workers by id, plus increaseCalls; each method
 * runs asynchronously, reports to its listener and returns a cancel handle.
 */
package ru.dalnezo.helpme2.domain.repository

import ru.dalnezo.helpme2.data.WorkerFull

interface IFavWorkersRepo {

    fun getFavWorkers(listener: IBackgroundTaskListener<List<WorkerFull>>) : IBackgroundTaskCancelable

    fun addWorkerToFavorites(workerId: String, listener: IBackgroundTaskListener<String>) : IBackgroundTaskCancelable

    fun removeWorkerFromFavorites(workerId: String, listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable

    fun increaseCalls(listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable

}
