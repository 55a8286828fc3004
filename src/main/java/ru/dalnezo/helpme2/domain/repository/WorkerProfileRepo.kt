/*
 * Runs each worker-profile operation as an AsyncTaskBackgroundTask. Its onBackground calls
 * networkDataSource first and then mirrors the result into workerDataHolder, and for chosen tasks
 * also into Realm through dBHelper. Each public method returns the cancelable handle from
 * executeTask, and the result reaches the listener. Reads prefer local values: profile data comes
 * from the holder once isProfileFilled is true, and location comes from the holder when both lat
 * and lon are set. The synchronous getters and setters near the end read and write
 * workerDataHolder directly.
 */
package ru.dalnezo.helpme2.domain.repository

import java.io.File

import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.data.OptionalProfileData
import ru.dalnezo.helpme2.data.TaskType
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.data.WorkerProfileStatus
import ru.dalnezo.helpme2.domain.Mapper
import ru.dalnezo.helpme2.domain.datasource.local.IDBHelper
import ru.dalnezo.helpme2.domain.datasource.local.IWorkerDataHolder
import ru.dalnezo.helpme2.domain.datasource.network.INetworkDataSource
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.FullUserDataDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.LocationDto

/**
 * API Worker Profile methods implementation.
 */
class WorkerProfileRepo(val workerDataHolder: IWorkerDataHolder,
                        val networkDataSource: INetworkDataSource,
                        val dBHelper: IDBHelper) : IWorkerProfileRepo {

    /**
     * Method send worker chosen tasks to backend and save them locally in Realm.
     */
    override fun setWorkerChosenTasks(chosenTasks: List<TaskType>,
                                      listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable =
            object : AsyncTaskBackgroundTask<List<TaskType>, String>(listener) {

                // The network call comes first, so if it throws, neither prefs nor Realm is
                // changed. Task names are stored as one concatenated jobTypes string, and Realm is
                // closed once the save is done.
                override fun onBackground(args: List<TaskType>?): String {
                    val response = networkDataSource.setWorkerChosenTasks(chosenTasks.map { it.id })
                    saveTaskNamesToPrefs(chosenTasks.map { it.taskName })
                    dBHelper.saveChosenTasks(chosenTasks)
                    dBHelper.closeRealm()

                    return response
                }
            }.executeTask(chosenTasks)

    /**
     * Create [WorkerFull] from [FullUserDataDto] and save it locally, or, if the profile is already
     * filled, refresh the rating and return [WorkerFull] from prefs.
     */
    override fun getWorkerProfileData(listener: IBackgroundTaskListener<WorkerFull>): IBackgroundTaskCancelable =
            object : AsyncTaskBackgroundTask<Any?, WorkerFull>(listener) {

                // A null isProfileFilled throws, so the holder must be initialised before this
                // runs. On the filled path only the rating is taken from the response and
                // everything else is read back from the holder. The other path maps the full DTO,
                // stores it and sets the flag, so later calls take the short path.
                override fun onBackground(args: Any?): WorkerFull {
                    val workerFull: WorkerFull

                    if (workerDataHolder.isProfileFilled ?: throw NullPointerException()) {
                        val workerProfileDto = networkDataSource.getWorkerProfile()
                        saveRatingToPrefs(workerProfileDto.rating)
                        workerFull = getWorkerProfileFromPrefs()
                    } else {
                        val fullDto = networkDataSource.getWorkerProfile()
                        // The main phone and jobTypes must already be in the holder;
                        // getMainPhoneFromPrefs throws if the phone is missing.
                        workerFull = Mapper().transformUserDtoIntoWorker(fullDto, getMainPhoneFromPrefs(),
                                workerDataHolder.jobTypes)
                        saveFullProfileToPrefs(workerFull)
                        workerDataHolder.isProfileFilled = true
                    }

                    return workerFull
                }

                private fun saveFullProfileToPrefs(workerFull: WorkerFull) {
                    workerDataHolder.name = workerFull.name
                    workerDataHolder.mainPhone = workerFull.phone
                    workerDataHolder.additionalPhone = workerFull.additionalPhone
                    workerDataHolder.rating = workerFull.rating
                    workerDataHolder.jobTypes = workerFull.jobTypes
                    workerDataHolder.photo = workerFull.url

                    //location
                    workerDataHolder.lat = workerFull.location.lat.toString()
                    workerDataHolder.lon = workerFull.location.lon.toString()
                }
            }.executeTask(null)

    /**
     * Method sends given [Location] to backend and saves it locally.
     */
    override fun setWorkerLocation(location: Location, listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable =
            object : AsyncTaskBackgroundTask<Location, String>(listener) {

                override fun onBackground(args: Location?): String {
                    // args is the same location passed to executeTask. It is written to prefs only
                    // after the backend call returns without throwing.
                    val response = networkDataSource.setWorkerLocation(args ?: throw NullPointerException())
                    saveLocationToPrefs(location)

                    return response
                }
            }.executeTask(location)

    /**
     * Get [LocationDto] from backend and return [Location] or get [Location] from prefs and return it.
     */
    override fun getWorkerLocation(listener: IBackgroundTaskListener<Location>): IBackgroundTaskCancelable =
            object : AsyncTaskBackgroundTask<Any?, Location>(listener) {

                // The local value is used only when both coordinates are stored. A location
                // fetched from the network is returned without being saved here.
                override fun onBackground(args: Any?): Location {
                    val location: Location

                    if (workerDataHolder.lat != null && workerDataHolder.lon != null) {
                        location = getWorkerLocationFromPrefs()
                    } else {
                        val locationDto = networkDataSource.getWorkerLocation()
                        location = Mapper().transformLocation(locationDto)
                    }

                    return location
                }
            }.executeTask(null)

    /**
     * Return available to worker [TaskType], combined with previously chosen by worker tasks
     * in [Mapper.transformWorkerTaskTypes].
     */
    override fun getTaskTypes(listener: IBackgroundTaskListener<List<TaskType>>): IBackgroundTaskCancelable =
            object : AsyncTaskBackgroundTask<Any?, List<TaskType>>(listener) {

                override fun onBackground(args: Any?): List<TaskType> {
                    val taskTypesDto = networkDataSource.getAvailableTaskTypes()
                    val previouslyChosenTasks = dBHelper.getChosenTasks()

                    val taskTypes = Mapper()
                            .transformWorkerTaskTypes(taskTypesDto, previouslyChosenTasks)
                    dBHelper.closeRealm()

                    return taskTypes
                }
            }.executeTask(null)

    /**
     * If either coordinate is missing, this returns Location(-1.0, -1.0) instead of throwing.
     */
    private fun getWorkerLocationFromPrefs(): Location {
        return if (workerDataHolder.lat != null && workerDataHolder.lon != null) {
            Location(workerDataHolder.lat!!.toDouble(), workerDataHolder.lon!!.toDouble())
        } else {
            Location(-1.toDouble(), -1.toDouble())
        }
    }

    override fun getWorkerProfileDataFromPrefs(): WorkerFull = getWorkerProfileFromPrefs()

    /**
     * Method posts [OptionalProfileData] to backend and saves returned data locally.
     */
    override fun setOptionalData(optionalProfileData: OptionalProfileData,
                                 listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable =
            object : AsyncTaskBackgroundTask<OptionalProfileData, String>(listener) {

                // A null additionalPhone throws. A value of 1 to 3 characters is cleared to null
                // before posting, so "+79" is sent as null, while an empty string is sent
                // unchanged. Prefs are then updated from the response, not from the request. The
                // response _id is the result.
                override fun onBackground(args: OptionalProfileData?): String {
                    if ((args?.additionalPhone ?: throw NullPointerException()).length <= 3
                            && (args.additionalPhone ?: throw NullPointerException()).isNotEmpty()) {
                        args.additionalPhone = null
                    }
                    val response = networkDataSource.
                            setOptionalProfileData(args)

                    // A null additional_phone in the response leaves the stored additional phone
                    // as it was (see saveOptionalProfileDataToPrefs).
                    saveOptionalProfileDataToPrefs(OptionalProfileData(
                            fullName = response.name,
                            additionalPhone = response.additional_phone)
                    )

                    return response._id
                }
            }.executeTask(optionalProfileData)

    /**
     * Method posts user photo file to backend and saves returned photo url locally.
     */
    override fun setWorkerPhoto(photoUri: String,
                                listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable =
            object : AsyncTaskBackgroundTask<String, String>(listener) {

                // The URL returned by the upload is both stored and passed to the listener.
                override fun onBackground(args: String?): String {
                    val file = File(args)
                    val photoUrl = networkDataSource.setWorkerPhoto(file)
                    savePhotoUrlToPrefs(photoUrl)
                    return photoUrl
                }
            }.executeTask(photoUri)

    /**
     * Method for changing worker profile status. Method inverts boolean value of current worker
     * profile status, stored locally, and changes backend value for worker profile status
     * to new one.
     */
    override fun changeProfileStatus(listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable =
            object : AsyncTaskBackgroundTask<Any?, String>(listener) {

                // The status sent is the opposite of the stored flag: enabled sends DISABLE,
                // disabled sends ENABLE. The stored flag is not changed here; setProfileStatus
                // writes it. A null flag throws.
                override fun onBackground(args: Any?): String {
                    val newProfileStatus =
                            if (isProfileEnabled() ?: throw java.lang.NullPointerException())
                                WorkerProfileStatus.DISABLE.status
                            else WorkerProfileStatus.ENABLE.status

                    return networkDataSource.changeProfileStatus(newProfileStatus)
                }
            }.executeTask(null)

    override fun getNameFromPrefs(): String? = workerDataHolder.name

    override fun isProfileEnabled(): Boolean? = workerDataHolder.isProfileEnabled

    override fun setProfileStatus(isProfileEnabled: Boolean) {
            workerDataHolder.isProfileEnabled = isProfileEnabled
    }

    override fun getAdditionalPhoneFromPrefs(): String? = workerDataHolder.additionalPhone

    /**
     * jobTypes holds a single string built by Mapper.concatenateStrings, not a list.
     */
    private fun saveTaskNamesToPrefs(taskNames: List<String>) {
        workerDataHolder.jobTypes = Mapper().concatenateStrings(taskNames)
    }

    private fun saveLocationToPrefs(location: Location) {
        workerDataHolder.lat = location.lat.toString()
        workerDataHolder.lon = location.lon.toString()
    }

    /**
     * Missing mainPhone, additionalPhone, jobTypes or rating throws a NullPointerException, while
     * name and photo may be null. Both phones pass through Mapper.formatPhoneNumber, and the
     * location falls back to (-1.0, -1.0) when absent.
     */
    private fun getWorkerProfileFromPrefs() = WorkerFull(
            "",
            name = workerDataHolder.name,
            url = workerDataHolder.photo,
            phone = Mapper().formatPhoneNumber(workerDataHolder.mainPhone
                    ?: throw NullPointerException()),
            additionalPhone = Mapper().formatPhoneNumber((workerDataHolder.additionalPhone
                    ?: throw NullPointerException())),
            jobTypes = workerDataHolder.jobTypes ?: throw NullPointerException(),
            location = getWorkerLocationFromPrefs(),
            rating = (workerDataHolder.rating ?: throw NullPointerException())
    )

    private fun saveRatingToPrefs(rating: Long) {
        workerDataHolder.rating = rating
    }

    private fun getMainPhoneFromPrefs(): String = workerDataHolder.mainPhone ?: throw NullPointerException()

    private fun saveOptionalProfileDataToPrefs(optionalProfileData: OptionalProfileData) {
        workerDataHolder.name = optionalProfileData.fullName

        // The additional phone is written only when non-null, so a null value keeps the previous
        // one, whereas the name is always overwritten.
        optionalProfileData.additionalPhone?.let { workerDataHolder.additionalPhone = it }
    }

    private fun savePhotoUrlToPrefs(photoUrl: String) { workerDataHolder.photo = photoUrl }
}
