/*
 * Implements INetworkDataSource by running HelpMeService calls synchronously with execute() and
 * unwrapping each HelpMeResponse. Every method follows one path. An HTTP status outside 200–299 or
 * a missing body ends in NetworkException. A meta code other than 200 or 403 ends in ApiException
 * carrying the body. For 200 and 403 alike, the method returns a value taken from data or from the
 * meta code. Where a value is required but data or its field is null, BadResponseException is
 * thrown. The only state is the injected service, so calls need no order, but each one blocks its
 * thread until the reply arrives.
 */
package ru.dalnezo.helpme2.domain.datasource.network

import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.data.OptionalProfileData
import ru.dalnezo.helpme2.domain.datasource.network.exceptions.ApiException
import ru.dalnezo.helpme2.domain.datasource.network.exceptions.BadResponseException
import ru.dalnezo.helpme2.domain.datasource.network.exceptions.NetworkException
import ru.dalnezo.helpme2.domain.datasource.network.model.HelpMeResponse
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.ExecutorListDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.FavWorkerListDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.FullUserDataDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.LocationDto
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

// Runs the action for 200 and 403 API codes; other codes raise ApiException,
// an unsuccessful response or an empty body raises NetworkException.
private inline fun <D : HelpMeResponse<out DR>, DR, R> Response<D>.ifGood(action: D.() -> R): R =
    if (isSuccessful) {
        with(
            body()
                ?: throw NetworkException(raw().request())
        ) {

            when (meta.code) {
                200 -> action(this)
                403 -> action(this)
                else -> throw ApiException(raw().request(), this)
            }

        }
    } else {
        throw NetworkException(raw().request())
    }

// Meta codes 200 and 403 are both handled as a successful response; any other code raises ApiException.
class NetworkDataSource(val service: HelpMeService) : INetworkDataSource{
    /**
     * Returns the meta code as text, so success yields "200" or "403". A reply with HTTP 200 but
     * meta code 500 throws ApiException.
     */
    override fun auth(phone: String): String {
        val response = service.auth(phoneNumber = PhonePM(phone)).execute()
        // If isSuccessful is false, or body() is null so the let block is skipped, control falls
        // through to the NetworkException below. For example, an HTTP 404 never reaches the meta
        // check.
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        return it.meta.code.toString()
                    }
                    403 -> {
                        return it.meta.code.toString()
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        // Reached only when no branch above has returned or thrown.
        throw NetworkException(response.raw().request())
    }

    /**
     * Returns the session token from data. A 200 or 403 reply without data, or with a null token,
     * raises BadResponseException.
     */
    override fun confirmCode(code: String, mainPhone: String): String {
        val response = service.confirmCode(authDataPM = AuthDataPM(code, mainPhone)).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        // The inner let shadows it with the token string, so the token itself is
                        // returned. After that block ends, it again refers to the response body
                        // handed to BadResponseException.
                        it.data?.token?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it)
                    }
                    403 -> {
                        it.data?.token?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Passes only the token, so the service's default device type of 1 is used. Returns the token
     * field of the profile data in the reply.
     */
    override fun setDeviceType(token:String): String {
        val response = service.setDeviceType(token).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        it.data?.token?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it)
                    }
                    403 -> {
                        it.data?.token?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Returns the favourites list from data as it is. Unlike most later getters, the
     * BadResponseException here carries no error message.
     */
    override fun getFavWorkers(): FavWorkerListDto {
        val response = service.getFavWorkers().execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        if(it.data!=null)
                            return it.data
                        else
                            throw BadResponseException(response.raw().request(), it)
                    }
                    403 -> {
                        if(it.data!=null)
                            return it.data
                        else
                            throw BadResponseException(response.raw().request(), it)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Wraps the ids in WorkerChosenTasksPM and returns data.message. An empty list is sent
     * unchanged.
     */
    override fun setWorkerChosenTasks(chosenTasksIds:List<String>): String {
        val response = service.setWorkerChosenTasks(chosenTasks=WorkerChosenTasksPM(chosenTasksIds)).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        it.data?.message?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it)
                    }
                    403 -> {
                        it.data?.message?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Sends the latitude and longitude and returns the _id of the profile in the reply. A missing
     * id raises BadResponseException with meta.error_message attached.
     */
    override fun setWorkerLocation(location: Location): String {
        val response = service.setWorkerLocation(location=LocationPM(location.lat, location.lon)).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        it.data?._id?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    403 -> {
                        it.data?._id?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Returns the LocationDto from data, or throws BadResponseException with the server's error
     * message when data is null.
     */
    override fun getWorkerLocation(): LocationDto {
        val response = service.getWorkerLocation().execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        if(it.data!=null)
                            return it.data
                        else
                            throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    403 -> {
                        if(it.data!=null)
                            return it.data
                        else
                            throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Returns the profile from data, or throws BadResponseException with the error message when
     * data is null.
     */
    override fun getWorkerProfile(): FullUserDataDto {
        val response = service.getWorkerProfile().execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        if(it.data!=null)
                            return it.data
                        else
                            throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    403 -> {
                        if(it.data!=null)
                            return it.data
                        else
                            throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Same as getWorkerProfile, but the worker id goes into the request path, so an empty id
     * produces a path ending in "get/profile/".
     */
    override fun getWorkerProfileById(workerId: String): FullUserDataDto {
        val response = service.getWorkerProfileById(workerId=workerId).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        if(it.data!=null)
                            return it.data
                        else
                            throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    403 -> {
                        if(it.data!=null)
                            return it.data
                        else
                            throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * An empty list in data is returned as it is; only a null list throws.
     */
    override fun getAvailableTaskTypes(): List<TaskTypeDto> {
        val response = service.getAvailableTaskTypes().execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        if(it.data!=null)
                            return it.data
                        else
                            throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    403 -> {
                        if(it.data!=null)
                            return it.data
                        else
                            throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Only fullName and additionalPhone are copied into the request body. The returned value is
     * the profile as the server sends it back.
     */
    override fun setOptionalProfileData(optionalProfileData: OptionalProfileData): FullUserDataDto {
        val response = service.setOptionalProfileData(optionalProfileDataPM = OptionalProfileDataPM(optionalProfileData.fullName, optionalProfileData.additionalPhone)).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        if(it.data!=null)
                            return it.data
                        else
                            throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    403 -> {
                        if(it.data!=null)
                            return it.data
                        else
                            throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Uploads the file as a multipart part named photo, keeping the file's own name, and returns
     * the photo value from data.
     */
    override fun setWorkerPhoto(photo: File): String {
        // RequestBody.create reads the file only when the request is written, so the file must
        // still exist while execute() runs. A missing file surfaces as an IOException at that
        // point.
        val reqFile = RequestBody.create(MediaType.parse("image/*"), photo)
        val body = MultipartBody.Part.createFormData("photo", photo.name, reqFile)

        val response = service.uploadPhoto(photo = body).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        it.data?.photo?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    403 -> {
                        it.data?.photo?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Returns "200" or "403"; the body's data is never read.
     */
    override fun addWorkerToFavourites(workerId: String): String {
        val response = service.addToFavorites(workerId=workerId).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        return it.meta.code.toString()
                    }
                    403 -> {
                        return it.meta.code.toString()
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Mirrors addWorkerToFavourites against the remove endpoint and also returns the meta code as
     * text.
     */
    override fun removeWorkerFromFavourites(workerId: String): String {
        val response = service.removeFromFavourites(workerId=workerId).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        return it.meta.code.toString()
                    }
                    403 -> {
                        return it.meta.code.toString()
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Returns the meta code as text. Each successful call is a separate server update, so a retry
     * counts again.
     */
    override fun increaseCalls(): String {
        val response = service.increaseCalls().execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        return it.meta.code.toString()
                    }
                    403 -> {
                        return it.meta.code.toString()
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Unlike the other data getters, a null data is returned rather than thrown, so callers must
     * handle null after both 200 and 403.
     */
    override fun getWorkerTasks(): List<WorkerTaskDto>? {
        val response = service.getWorkerTasks().execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        return it.data
                    }
                    403 -> {
                        return it.data
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Reads the get/added_tasks endpoint and, like getWorkerTasks, may return null.
     */
    override fun getClientSentTasks(): List<WorkerTaskDto>? {
        val response = service.getClientTasks().execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        return it.data
                    }
                    403 -> {
                        return it.data
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Wraps the task string in WorkerCriteriaPM as the search criterion and returns the executor
     * list, which must be present.
     */
    override fun getAvailableExecutors(task: String): ExecutorListDto {
        val response = service.getAvailableExecutors(workerCriteria = WorkerCriteriaPM(task)).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        if(it.data!=null)
                            return it.data
                        else
                            throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    403 -> {
                        if(it.data!=null)
                            return it.data
                        else
                            throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Returns the added_task_id from data, or throws BadResponseException with the error message
     * when it is null.
     */
    override fun addTask(task: String, location: Location?): String {
        // A null location still produces a LocationPM, with both coordinates null, so the body
        // always carries a location object.
        val locationPM = LocationPM(location?.lat, location?.lon)
        val response = service.addTask(taskInfoPM= TaskInfoPM(task, locationPM)).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        it.data?.added_task_id?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    403 -> {
                        it.data?.added_task_id?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Returns a fixed confirmation string for both 200 and 403 without reading data. Callers learn
     * nothing beyond success.
     */
    override fun selectExecutor(task:String,executor: String): String {
        val response = service.selectExecutor(task=task,executor=executor).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        return "Task executor successfully chosen"
                    }
                    403 -> {
                        return "Task executor successfully chosen"
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Sends the byte inside UserTypePM and returns the _id of the updated profile.
     */
    override fun setUserType(userType: Byte): String {
        val response = service.setProfileType(userType = UserTypePM(userType)).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        it.data?._id?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    403 -> {
                        it.data?._id?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * Returns the meta code as text, "200" or "403".
     */
    override fun addToken(fcmToken: String): String {
        val response = service.addToken(fcmToken=fcmToken).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        return it.meta.code.toString()
                    }
                    403 -> {
                        return it.meta.code.toString()
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }

    /**
     * The status byte goes into the request path. Returns the profile _id, or throws
     * BadResponseException with the error message when it is null.
     */
    override fun changeProfileStatus(newProfileStatus: Byte): String {
        val response = service.setProfileStatus(newProfileStatus = newProfileStatus).execute()
        if (response.isSuccessful) {
            response.body()?.let{
                when(it.meta.code){
                    200 -> {
                        it.data?._id?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    403 -> {
                        it.data?._id?.let {
                            return it
                        }
                        throw BadResponseException(response.raw().request(), it, it.meta.error_message)
                    }
                    else -> {
                        throw ApiException(response.raw().request(), it)
                    }
                }
            }
        }
        throw NetworkException(response.raw().request())
    }
}
