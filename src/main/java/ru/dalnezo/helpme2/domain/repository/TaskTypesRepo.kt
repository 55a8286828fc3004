/*
 * Fetches task types from the network, maps them with icons, caches them through the database
 * helper and hands the list to the listener.
 */
package ru.dalnezo.helpme2.domain.repository

import ru.dalnezo.helpme2.data.TaskType
import ru.dalnezo.helpme2.domain.Mapper
import ru.dalnezo.helpme2.domain.datasource.local.IDBHelper
import ru.dalnezo.helpme2.domain.datasource.network.INetworkDataSource

class TaskTypesRepo(val networkDataSource: INetworkDataSource,
                    val dBHelper: IDBHelper) : ITaskTypesRepo {

    override fun getClientTaskTypes(listener: IBackgroundTaskListener<List<TaskType>>): IBackgroundTaskCancelable {
        return object : AsyncTaskBackgroundTask<Any?, List<TaskType>>(listener) {

            override fun onBackground(args: Any?): List<TaskType> {
                val taskTypesDto = networkDataSource.getAvailableTaskTypes()
                val taskTypes = Mapper().transformTaskTypesWithIcons(taskTypesDto)

                // Saving and closeRealm both run inside onBackground before the list is returned.
                // If the fetch or the mapping throws, nothing is saved.
                dBHelper.saveTaskTypes(taskTypes)
                dBHelper.closeRealm()

                return taskTypes
            }

        }.executeTask(null)
    }

}
