/*
 * Data class for one worker's profile, location, task ids, rating and favourite flag; name is
 * nullable and defaults to an empty string.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.dto

data class AvailableWorkerDto(
    val _id: String,
    val phone: String,
    val name: String? = "",
    val photo: String,
    val user_type: Byte,
    val location: LocationDto,
    val tasks: List<String>?,
    val available: Byte,
    val rating: Long,
    val additional_phone: String?,
    val favourite: Boolean
)
