/*
 * Network DTO for a task shown to a worker; creator phone, claimed user and name may be null, and
 * the date stays a String.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.dto

class WorkerTaskDto(
    val task_id: String,
    val task_name: String,
    val creator_id: String,
    val creator_phone: String?,
    val claimed_user_id: String?,
    val name: String?,
    val radius : Byte,
    val location : LocationDto,
    val date: String

)
