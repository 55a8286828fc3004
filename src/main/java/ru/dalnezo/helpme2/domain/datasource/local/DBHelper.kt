/*
 * Stores two lists of task records in the default Realm and reads them back, with a counter that
 * pairs every instance fetch with a later close. Each save or read first calls
 * obtainRealmInstance, and closeRealm releases all instances fetched since its last run, so
 * callers should finish with the returned lists before calling it.
 */
package ru.dalnezo.helpme2.domain.datasource.local

import io.realm.Realm
import kotlin.properties.Delegates
import ru.dalnezo.helpme2.data.TaskType
import ru.dalnezo.helpme2.data.WorkerChosenTasks

class DBHelper : IDBHelper {

    /**
     * Delegates.notNull makes any read before the first obtainRealmInstance throw
     * IllegalStateException; closeRealm avoids this when the count is 0 because repeat then runs
     * no times.
     */
    private var realm: Realm by Delegates.notNull()

    /**
     * How many times the default instance was obtained since closeRealm last ran.
     */
    private var obtainedInstances = 0

    /**
     * Each call overwrites the field with the default instance and counts it, so closeRealm
     * closes it as many times as it was obtained.
     */
    private fun obtainRealmInstance() {
        realm = Realm.getDefaultInstance()
        obtainedInstances++
    }

    override fun saveChosenTasks(chosenTasks: List<TaskType>) {
        obtainRealmInstance()
        // Deleting every stored row before creating the new ones inside one transaction replaces
        // the whole set, so an empty list leaves the table empty.
        realm.executeTransaction {
            it.delete(WorkerChosenTasks::class.java)
            chosenTasks.forEach { taskType ->
                val chosenTask = it.createObject<WorkerChosenTasks>(WorkerChosenTasks::class.java)
                chosenTask.id = taskType.id
                chosenTask.taskName = taskType.taskName
            }
        }
    }

    override fun getChosenTasks(): List<WorkerChosenTasks> {
        obtainRealmInstance()
        return realm.where(WorkerChosenTasks::class.java)
            .findAll()
    }

    override fun saveTaskTypes(taskTypes: List<TaskType>) {
        obtainRealmInstance()
        realm.executeTransaction {
            it.delete(TaskType::class.java)
            taskTypes.forEach { workType ->
                val savedType = it.createObject<TaskType>(TaskType::class.java)
                savedType.id = workType.id
                savedType.taskName = workType.taskName
            }
        }
    }

    override fun getTaskTypes(): List<TaskType> {
        obtainRealmInstance()
        return realm.where(TaskType::class.java).findAll()
    }

    override fun addWorkerToFavorites(worker: String) {
        TODO("not implemented")
    }

    override fun removeWorkerFromFavorites(worker: String) {
        TODO("not implemented")
    }

    override fun closeRealm() {
        try {
            repeat(obtainedInstances) { realm.close() }
            obtainedInstances = 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
