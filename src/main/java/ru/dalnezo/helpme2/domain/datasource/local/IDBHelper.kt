/*
 * Declares local storage of chosen tasks and task types, plus closeRealm, which DBHelper uses to
 * release the instances its other calls obtain.
 */
package ru.dalnezo.helpme2.domain.datasource.local

import ru.dalnezo.helpme2.data.TaskType
import ru.dalnezo.helpme2.data.WorkerChosenTasks

interface IDBHelper {

    fun saveChosenTasks(chosenTasks: List<TaskType>)

    fun getChosenTasks(): List<WorkerChosenTasks>

    fun saveTaskTypes(taskTypes: List<TaskType>)

    fun getTaskTypes(): List<TaskType>

    fun addWorkerToFavorites(worker: String)

    fun removeWorkerFromFavorites(worker: String)

    fun closeRealm()
}
