/*
 * A Realm object storing a task's id and name, both defaulting to empty strings.
 */
package ru.dalnezo.helpme2.data

import io.realm.RealmObject

open class WorkerChosenTasks(
        var id: String = "",
        var taskName: String = ""
) : RealmObject()
