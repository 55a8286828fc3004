/*
 * Converts network DTOs for workers, users, task types and tasks into the app's models, formatting
 * phones, dates and task-name lists for display along the way. Public transform functions map
 * lists item by item through private converters. Those converters share the helpers
 * formatPhoneNumber, transformLocation, transformTaskIdIntoNames and concatenateStrings. Worker
 * DTOs carry task ids rather than names, so callers must pass the TaskType list that resolves
 * them. The only state is two lazily built formatters used by transformDate.
 */
package ru.dalnezo.helpme2.domain

import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.data.TaskType
import ru.dalnezo.helpme2.data.WorkerChosenTasks
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.data.WorkerTask
import ru.dalnezo.helpme2.domain.datasource.local.ITaskTypes
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.AvailableWorkerDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.ExecutorListDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.FavWorkerDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.FavWorkerListDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.FullUserDataDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.LocationDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.TaskTypeDto
import ru.dalnezo.helpme2.domain.datasource.network.model.dto.WorkerTaskDto

class Mapper {

    /**
     * Built on first use and then reused by every transformDate call; output looks like
     * day.month.four-digit-year.
     */
    private val dateFormat: DateTimeFormatter by lazy { DateTimeFormatter.ofPattern("dd.MM.yyyy") }
    private val timeFormat: DateTimeFormatter by lazy { DateTimeFormatter.ofPattern("HH:mm") }

    /**
     * Every worker produced here comes from the FavWorkerDto converter, which marks each one as a
     * favourite.
     */
    fun transformWorkerList(favWorkersListDto: FavWorkerListDto, taskTypes: List<TaskType>) =
        favWorkersListDto.favourites.map {
            transformWorker(it, taskTypes)
        }

    /**
     * Which transformWorker overload runs depends on the element type of executors.
     */
    fun transformWorkerList(executorListDto: ExecutorListDto, taskTypes: List<TaskType>) =
        executorListDto.executors.map {
            transformWorker(it, taskTypes)
        }

    private fun transformWorker(
        favWorkerDto: FavWorkerDto,
        taskTypes: List<TaskType>
    ) = WorkerFull(
        favWorkerDto._id,
        favWorkerDto.name,
        favWorkerDto.photo,
        formatPhoneNumber(favWorkerDto.phone),
        formatPhoneNumber(favWorkerDto.additional_phone ?: ""),
        transformTaskIdIntoNames(favWorkerDto, taskTypes),
        transformLocation(favWorkerDto.location),
        favWorkerDto.rating,
        true
    )


    /**
     * Favourites carry no flag, as each of them is one; this variant takes the flag from the DTO.
     */
    private fun transformWorker(
        workerDto: AvailableWorkerDto,
        taskTypes: List<TaskType>
    ) = WorkerFull(
        workerDto._id,
        workerDto.name,
        workerDto.photo,
        formatPhoneNumber(workerDto.phone),
        formatPhoneNumber(workerDto.additional_phone ?: ""),
        transformTaskIdIntoNames(workerDto, taskTypes),
        transformLocation(workerDto.location),
        workerDto.rating,
        workerDto.favourite
    )

    /**
     * Walks the worker's ids in order and appends the name of every TaskType with a matching id.
     * An id with no match adds nothing, and a repeated id repeats its name. For example, ids [b,
     * a] with types a=Cleaning and b=Repairs give "Repairs, cleaning.".
     */
    private fun transformTaskIdIntoNames(
        workerDto: AvailableWorkerDto,
        taskTypes: List<TaskType>
    ): String {
        val taskNames = mutableListOf<String>()
        // Null tasks leave the list empty, so the result is "".
        workerDto.tasks?.forEach { i ->
            taskTypes.filter { i == it.id }.forEach { taskNames.add(it.taskName) }
        }
        return concatenateStrings(taskNames)
    }

    private fun transformTaskIdIntoNames(
        favWorkerDto: FavWorkerDto,
        taskTypes: List<TaskType>
    ): String {
        val taskNames = mutableListOf<String>()
        favWorkerDto.tasks?.forEach { i ->
            taskTypes.filter { i == it.id }.forEach { taskNames.add(it.taskName) }
        }
        return concatenateStrings(taskNames)
    }

    private fun transformTaskIdIntoNames(
        fullUserDataDto: FullUserDataDto,
        taskTypes: List<TaskType>
    ): String {
        val taskNames = mutableListOf<String>()
        fullUserDataDto.tasks.forEach { i ->
            taskTypes.filter { i == it.id }.forEach { taskNames.add(it.taskName) }
        }
        return concatenateStrings(taskNames)
    }

    /**
     * Missing coordinates become 0.0 instead of failing.
     */
    fun transformLocation(locationDto: LocationDto) =
        Location(locationDto.lat ?: 0.0, locationDto.lng ?: 0.0)

    fun formatPhoneNumber(phone: String): String {

        // Blank input, including the "" that callers substitute for a null additional phone, skips
        // the mask and yields "".
        return if (phone.isNotBlank()) {
            val formatter = Mask("+[0] [000] [000]-[00]-[00]")
            // In this mask each [0] slot takes one digit. So "79991234567" becomes "+7 999
            // 123-45-67".
            val result = formatter.apply(CaretString(phone, phone.length), false)
            result.formattedText.string
        } else {
            ""
        }

    }

    fun transformUserDtoIntoWorker(
        fullUserDataDto: FullUserDataDto,
        mainPhone: String,
        jobTypes: String?
    ) = WorkerFull(
        fullUserDataDto._id,
        fullUserDataDto.name,
        fullUserDataDto.photo,
        formatPhoneNumber(mainPhone),
        formatPhoneNumber(fullUserDataDto.additional_phone ?: ""),
        jobTypes ?: "",
        transformLocation(fullUserDataDto.location),
        fullUserDataDto.rating
    )

    /**
     * Unlike the overload above, this one reads the phone from the DTO and derives the task text
     * from taskTypes rather than taking both from the caller.
     */
    fun transformUserDtoIntoWorker(fullUserDataDto: FullUserDataDto, taskTypes: List<TaskType>) =
        WorkerFull(
            fullUserDataDto._id,
            fullUserDataDto.name,
            fullUserDataDto.photo,
            formatPhoneNumber(fullUserDataDto.phone),
            formatPhoneNumber(fullUserDataDto.additional_phone ?: ""),
            transformTaskIdIntoNames(fullUserDataDto, taskTypes),
            transformLocation(fullUserDataDto.location),
            fullUserDataDto.rating
        )

    /**
     * Joins names with ", " and ends with a period. Every name after the first gets its first
     * letter lowered, so ["Cleaning", "Repairs"] gives "Cleaning, repairs.". An empty list gives
     * "".
     */
    fun concatenateStrings(chosenTasks: List<String>): String {
        var string = ""
        for ((index, i) in chosenTasks.withIndex()) {
            string = if (index != 0) {
                // i[0] throws on an empty name here, but only for names after the first.
                string + i[0].toLowerCase() + i.substring(1)
            } else {
                string + i
            }

            // The last element gets "." instead of the separator, so a single name "Cleaning"
            // becomes "Cleaning.".
            string = if (index != chosenTasks.lastIndex) {
                string + ", "
            } else {
                "$string."
            }
        }
        return string
    }

    /**
     * Marks each task type whose id appears in previouslyChosenTasks by mutating isChosenByWorker
     * on the new objects. When the list is null, every flag keeps the value it was constructed
     * with.
     */
    fun transformWorkerTaskTypes(
        taskTypesDto: List<TaskTypeDto>,
        previouslyChosenTasks: List<WorkerChosenTasks>?
    ): List<TaskType> {
        val taskTypes = taskTypesDto.map {
            transformTaskType(it)
        }

        taskTypes.forEach { taskType ->
            previouslyChosenTasks?.filter { taskType.id == it.id }?.forEach {
                taskType.isChosenByWorker = true
            }
        }

        return taskTypes
    }

    private fun transformTaskType(taskTypeDto: TaskTypeDto) =
        TaskType(taskTypeDto._id, capitalizeFirstLetter(taskTypeDto.task_name))

    fun transformWorkerTasks(workerTasksDto: List<WorkerTaskDto>) =
        workerTasksDto.map {
            transformWorkerTask(it)
        }


    private fun transformWorkerTask(workerTaskDto: WorkerTaskDto): WorkerTask {
        return WorkerTask(
            workerTaskDto.task_id,
            workerTaskDto.task_name,
            workerTaskDto.creator_id,
            formatPhoneNumber(workerTaskDto.creator_phone ?: ""),
            workerTaskDto.claimed_user_id ?: "",
            workerTaskDto.name ?: "",
            workerTaskDto.radius.toInt(),
            transformLocation(workerTaskDto.location),
            transformDate(workerTaskDto.date)
        )
    }

    fun transformTaskTypesWithIcons(taskTypesDto: List<TaskTypeDto>) =
        taskTypesDto.map {
            transformTaskTypeWithIcon(it)
        }

    // Earlier days are shown as a date, the rest as time only
    private fun transformDate(date: String): String {
        // "Today" is taken in the device's default zone, the same zone the task time is converted
        // to below.
        val currentDate = ZonedDateTime.now(ZoneOffset.systemDefault())
        val currentYear = currentDate.year
        val currentMonth = currentDate.month
        val currentMonthDay = currentDate.dayOfMonth



        // Instant.parse needs an ISO-8601 instant such as "...T10:15:30Z" and throws
        // DateTimeParseException otherwise.
        val taskDateTimeUTC = Instant.parse(date)
        val taskDateTimeLocal = taskDateTimeUTC.atZone(ZoneOffset.systemDefault())
        val taskYear = taskDateTimeLocal.year
        val taskMonth = taskDateTimeLocal.month
        val taskMonthDay = taskDateTimeLocal.dayOfMonth

        // Year, month and day are compared in turn. With today being the 15th of the current
        // month, a task on the 14th prints as a date, while one earlier today prints only its
        // "HH:mm" time.
        return if(taskYear < currentYear) {
            taskDateTimeLocal.format(dateFormat)
        } else if (taskMonth < currentMonth) {
            taskDateTimeLocal.format(dateFormat)
        } else if (taskMonthDay < currentMonthDay) {
            taskDateTimeLocal.format(dateFormat)
        } else {
            taskDateTimeLocal.format(timeFormat)
        }
    }

    /**
     * The display name is capitalised, but the icon lookup uses a copy with its first letter
     * lowered.
     */
    private fun transformTaskTypeWithIcon(taskTypeDto: TaskTypeDto) =
        TaskType(
            taskTypeDto._id,
            capitalizeFirstLetter(taskTypeDto.task_name),
            getIconByTaskName(taskTypeDto.task_name.decapitalize())
        )

    /**
     * Returns null when no ITaskTypes.TaskTypes entry has exactly this taskName.
     */
    private fun getIconByTaskName(taskName: String) =
        ITaskTypes.TaskTypes.values().firstOrNull { it.taskName == taskName }?.taskIcon


    /**
     * replaceFirst swaps the first occurrence of the first character, which is index 0 itself, so
     * only that letter changes. An empty name throws on taskName[0].
     */
    private fun capitalizeFirstLetter(taskName: String): String =
        taskName.replaceFirst(taskName[0], taskName[0].toUpperCase())

}
