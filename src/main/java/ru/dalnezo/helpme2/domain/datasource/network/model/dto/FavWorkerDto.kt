/*
 * One favourite worker's profile, shaped like AvailableWorkerDto but with an Int user type, a
 * non-null name and no favourite flag.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.dto

class FavWorkerDto(
    val _id: String,
    val phone: String,
    val photo: String,
    val user_type: Int,
    val name: String,
    val location: LocationDto,
    val tasks: List<String>?,
    val available: Byte,
    val rating: Long,
    val additional_phone: String?
)
