/*
 * Declares the HelpMe server's endpoints as a Retrofit interface. Each method returns a Call that
 * has not yet run, and its body is parsed into a HelpMeResponse wrapper around a typed payload.
 * Paths are relative to the Retrofit base URL, and names in braces are filled from the @Path
 * arguments. NetworkDataSource runs each Call synchronously, then reads the wrapper's meta code
 * and data to pick a result or an exception.
 */
package ru.dalnezo.helpme2.domain.datasource.network

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

import ru.dalnezo.helpme2.domain.datasource.network.model.HelpMeResponse
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.AddedTaskDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.ExecutorListDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.FavWorkerListDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.FullUserDataDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.LocationDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.MessageDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.PhotoDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.TaskTypeDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.TokenDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.WorkerTaskDto
import ru.dalnezo.helpme2.domain.datasource.network.model.pass.AuthDataPM
import ru.dalnezo.helpme2.domain.datasource.network.model.pass.LocationPM
import ru.dalnezo.helpme2.domain.datasource.network.model.pass.OptionalProfileDataPM
import ru.dalnezo.helpme2.domain.datasource.network.model.pass.PhonePM
import ru.dalnezo.helpme2.domain.datasource.network.model.pass.TaskInfoPM
import ru.dalnezo.helpme2.domain.datasource.network.model.pass.UserTypePM
import ru.dalnezo.helpme2.domain.datasource.network.model.pass.WorkerChosenTasksPM
import ru.dalnezo.helpme2.domain.datasource.network.model.pass.WorkerCriteriaPM

interface HelpMeService {

    /**
     * The body is serialized by the converter Retrofit was built with. The reply's AddedTaskDto
     * carries the id of the newly created task.
     */
    @POST("add/task")
    fun addTask(@Body taskInfoPM: TaskInfoPM): Call<HelpMeResponse<AddedTaskDto>>

    @POST("add/gcm_token")
    fun addToken(@Header("gcm_token") fcmToken: String): Call<HelpMeResponse<Any>>

    /**
     * The payload is typed Any because NetworkDataSource.auth reads only the meta code of this
     * reply.
     */
    @POST("login")
    fun auth(@Body phoneNumber: PhonePM): Call<HelpMeResponse<Any>>

    @POST("update/profile/add/favourite/{worker_id}")
    fun addToFavorites(@Path("worker_id") workerId: String): Call<HelpMeResponse<Any>>

    /**
     * This is the second login step: the code and the phone are sent together, and the reply's
     * TokenDto holds the session token.
     */
    @POST("verify")
    fun confirmCode(@Body authDataPM: AuthDataPM): Call<HelpMeResponse<TokenDto>>

    /**
     * Uses POST, not GET, so that the filter criteria can travel in a body.
     */
    @POST("get/available_executors")
    fun getAvailableExecutors(@Body workerCriteria: WorkerCriteriaPM): Call<HelpMeResponse<ExecutorListDto>>

    @GET("get/task_list")
    fun getAvailableTaskTypes(): Call<HelpMeResponse<List<TaskTypeDto>>>

    @GET("get/added_tasks")
    fun getClientTasks(): Call<HelpMeResponse<List<WorkerTaskDto>>>

    @GET("get/favourites")
    fun getFavWorkers(): Call<HelpMeResponse<FavWorkerListDto>>

    @GET("get/location")
    fun getWorkerLocation(): Call<HelpMeResponse<LocationDto>>

    @GET("get/profile")
    fun getWorkerProfile(): Call<HelpMeResponse<FullUserDataDto>>

    @GET("get/profile/{worker_id}")
    fun getWorkerProfileById(@Path("worker_id") workerId: String): Call<HelpMeResponse<FullUserDataDto>>

    @GET("get/claimed_tasks")
    fun getWorkerTasks(): Call<HelpMeResponse<List<WorkerTaskDto>>>

    @POST("update/profile/call")
    fun increaseCalls(): Call<HelpMeResponse<Any>>

    @POST("update/profile/remove/favourite/{worker_id}")
    fun removeFromFavourites(@Path("worker_id") workerId: String): Call<HelpMeResponse<Any>>

    /**
     * Uses GET with both ids in the path, the task id first and the worker id second, so swapping
     * the arguments addresses a different resource.
     */
    @GET("send_task/{task_id}/{worker_id}")
    fun selectExecutor(
        @Path("task_id") task: String,
        @Path("worker_id") executor: String
    ) : Call<HelpMeResponse<Any>>

    /**
     * The token is an explicit header argument here, not only whatever the client adds. When the
     * caller omits deviceType it defaults to 1, and NetworkDataSource.setDeviceType relies on that
     * default.
     */
    @PUT("update/profile/device/{device_type}")
    fun setDeviceType(
        @Header("token") token: String,
        @Path("device_type") deviceType: Byte = 1
    ) : Call<HelpMeResponse<FullUserDataDto>>

    @PUT("update/profile")
    fun setOptionalProfileData(@Body optionalProfileDataPM: OptionalProfileDataPM): Call<HelpMeResponse<FullUserDataDto>>

    /**
     * Retrofit writes the Byte into the path as its decimal text, so a status of 0 becomes
     * ".../available/0".
     */
    @PUT("update/profile/available/{profile_status}")
    fun setProfileStatus(@Path("profile_status") newProfileStatus: Byte): Call<HelpMeResponse<FullUserDataDto>>

    @PUT("update/profile/type")
    fun setProfileType(@Body userType: UserTypePM): Call<HelpMeResponse<FullUserDataDto>>

    @PUT("update/skills")
    fun setWorkerChosenTasks(@Body chosenTasks: WorkerChosenTasksPM): Call<HelpMeResponse<MessageDto>>

    @PUT("update/location")
    fun setWorkerLocation(@Body location: LocationPM): Call<HelpMeResponse<FullUserDataDto>>

    /**
     * This is a multipart upload with a single part. The caller builds the part, so its form name,
     * file name and media type are all set there.
     */
    @Multipart
    @POST("update/upload/photo")
    fun uploadPhoto(@Part photo: MultipartBody.Part): Call<HelpMeResponse<PhotoDto>>
}
