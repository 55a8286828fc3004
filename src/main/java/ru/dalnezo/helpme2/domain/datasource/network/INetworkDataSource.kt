/*
 * Defines the network operations that the rest of the app calls, using plain strings, app types
 * such as Location and OptionalProfileData, or server DTOs. Callers therefore never handle
 * Retrofit Calls or the response wrapper. NetworkDataSource implements it over HelpMeService, and
 * its methods block until the server answers. Most setters return one string taken from the reply,
 * such as an id, a token, a message or the meta code as text.
 */
package ru.dalnezo.helpme2.domain.datasource.network

import java.io.File
import java.io.IOException

import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.data.OptionalProfileData
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.ExecutorListDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.FavWorkerListDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.FullUserDataDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.LocationDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.TaskTypeDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.WorkerTaskDto

interface INetworkDataSource {

    // Tasks
    @Throws(IOException::class)
    fun addTask(task: String, location: Location?): String
    fun getAvailableExecutors(task: String): ExecutorListDto
    fun getAvailableTaskTypes(): List<TaskTypeDto>
    /**
     * These two task-list getters may return null. The other getters shown throw instead when the
     * server sends no data.
     */
    fun getClientSentTasks(): List<WorkerTaskDto>?
    fun getWorkerTasks(): List<WorkerTaskDto>?
    @Throws(IOException::class)
    fun selectExecutor(task: String, executor: String): String

    // Profile getters
    fun getWorkerProfileById(workerId: String): FullUserDataDto
    fun getWorkerProfile(): FullUserDataDto
    @Throws(IOException::class)
    fun getWorkerLocation(): LocationDto

    // Profile setters
    @Throws(IOException::class)
    fun changeProfileStatus(newProfileStatus: Byte): String
    @Throws(IOException::class)
    fun setUserType(userType: Byte): String
    @Throws(IOException::class)
    fun setWorkerLocation(location: Location): String
    @Throws(IOException::class)
    fun setOptionalProfileData(optionalProfileData: OptionalProfileData): FullUserDataDto

    // Account
    @Throws(IOException::class)
    fun confirmCode(code: String, mainPhone: String): String
    /**
     * Login takes two steps: auth sends the phone, then confirmCode sends the code with the same
     * phone and returns the token.
     */
    @Throws(IOException::class)
    fun auth(phone: String): String

    // Other server actions
    @Throws(IOException::class)
    fun setDeviceType(token: String): String
    @Throws(IOException::class)
    fun addToken(fcmToken: String): String
    /**
     * Sends the worker's chosen task ids and returns the message text from the reply.
     */
    fun setWorkerChosenTasks(chosenTasksIds: List<String>): String

    // Favourites
    fun getFavWorkers(): FavWorkerListDto
    @Throws(IOException::class)
    fun addWorkerToFavourites(workerId: String): String
    @Throws(IOException::class)
    fun increaseCalls(): String
    @Throws(IOException::class)
    fun removeWorkerFromFavourites(workerId: String): String

    // Photos
    @Throws(IOException::class)
    fun setWorkerPhoto(photo: File): String
}
