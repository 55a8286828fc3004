/*
 * A task type is stored in Realm by id and name. The icon and the worker-chosen flag are marked
 * @Ignore, so they live only in memory and are not persisted.
 */
package ru.dalnezo.helpme2.data

import android.support.annotation.IntegerRes

import io.realm.RealmObject
import io.realm.annotations.Ignore

open class TaskType @JvmOverloads constructor(
        var id: String = "",
        var taskName: String = "",
        @Ignore
        @IntegerRes
        val taskIcon: Int? = null,
        @Ignore
        var isChosenByWorker: Boolean = false
) : RealmObject()
