/*
 * Declares asynchronous loading of the task types offered to clients.
 */
package ru.dalnezo.helpme2.domain.repository

import ru.dalnezo.helpme2.data.TaskType

interface ITaskTypesRepo {
    fun getClientTaskTypes(listener: IBackgroundTaskListener<List<TaskType>>): IBackgroundTaskCancelable
}
