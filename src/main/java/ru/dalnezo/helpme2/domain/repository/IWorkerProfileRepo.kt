/*
 * Declares worker profile operations. Stored name, phone, profile data and enabled status are read
 * synchronously. Task types, chosen tasks, location, photo, profile data, the status change and
 * optional data go through asynchronous calls that report to a listener and return a cancel
 * handle.
 */
package ru.dalnezo.helpme2.domain.repository

import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.data.OptionalProfileData
import ru.dalnezo.helpme2.data.TaskType
import ru.dalnezo.helpme2.data.WorkerFull

interface IWorkerProfileRepo {

    fun getNameFromPrefs(): String?

    fun getAdditionalPhoneFromPrefs(): String?

    fun getTaskTypes(listener: IBackgroundTaskListener<List<TaskType>>): IBackgroundTaskCancelable

    fun setWorkerChosenTasks(chosenTasks: List<TaskType>,
                             listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable

    fun getWorkerLocation(listener: IBackgroundTaskListener<Location>): IBackgroundTaskCancelable

    fun setWorkerLocation(location: Location, listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable

    fun setWorkerPhoto(photoUri: String, listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable

    fun getWorkerProfileData(listener: IBackgroundTaskListener<WorkerFull>): IBackgroundTaskCancelable

    /**
     * Unlike getWorkerProfileData, this returns a WorkerFull directly, with no listener or cancel
     * handle.
     */
    fun getWorkerProfileDataFromPrefs(): WorkerFull

    fun changeProfileStatus(listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable

    /**
     * changeProfileStatus reports through a listener, while this is a synchronous setter with no
     * result.
     */
    fun setProfileStatus(isProfileEnabled: Boolean)

    fun isProfileEnabled(): Boolean?

    fun setOptionalData(optionalProfileData: OptionalProfileData,
                        listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable

}
