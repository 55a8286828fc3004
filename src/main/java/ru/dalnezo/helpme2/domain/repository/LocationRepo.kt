/*
 * Wraps the network data source's location calls in AsyncTaskBackgroundTask objects. Each method
 * starts its task at once and returns that task as a cancel handle. Saving passes the location in
 * as the task argument. Loading takes no argument and maps the returned DTO into a Location.
 */
package ru.dalnezo.helpme2.domain.repository

import java.io.IOException

import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.domain.Mapper
import ru.dalnezo.helpme2.domain.datasource.network.INetworkDataSource

class LocationRepo(val networkDataSource: INetworkDataSource) : ILocationRepo {

    override fun setWorkerLocation(location: Location,
                                   listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable {

        return object : AsyncTaskBackgroundTask<Location, String>(listener) {

            @Throws(IOException::class)
            override fun onBackground(args: Location?): String {
                // The !! throws if the task is run with a null argument.
                return networkDataSource.setWorkerLocation(args!!)
            }

        }.executeTask(location)
    }

    override fun getWorkerLocation(listener: IBackgroundTaskListener<Location>): IBackgroundTaskCancelable {
        return object : AsyncTaskBackgroundTask<Any?, Location>(listener) {

            @Throws(IOException::class)
            override fun onBackground(args: Any?): Location {
                val workerLocationDto = networkDataSource.getWorkerLocation()
                // A fresh Mapper converts the DTO on each call.
                return Mapper().transformLocation(workerLocationDto)
            }

        }.executeTask(null)
    }
}
