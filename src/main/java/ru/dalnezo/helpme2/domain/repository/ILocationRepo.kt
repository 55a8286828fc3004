/*
 * Declares asynchronous saving and loading of a worker's location, each reporting to a listener
 * and returning a cancel handle.
 */
package ru.dalnezo.helpme2.domain.repository

import ru.dalnezo.helpme2.data.Location

interface ILocationRepo {
    fun setWorkerLocation(location: Location, listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable

    fun getWorkerLocation(listener: IBackgroundTaskListener<Location>): IBackgroundTaskCancelable
}
