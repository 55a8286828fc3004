/*
 * Pairs a task id with a location that may be null, for requests.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.pass

data class TaskInfoPM (
    val task_id : String,
    val location : LocationPM?
)
