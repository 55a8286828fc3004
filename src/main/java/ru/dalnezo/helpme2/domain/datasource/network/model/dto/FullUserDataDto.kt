/*
 * Full user record with identity, token, profile and location; contacts and coordinates are both
 * ContactDto lists, while favourites and tasks are plain id strings.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.dto

class FullUserDataDto(
    val _id: String,
    val phone: String,
    val token: String,
    val __v: Int,
    val user_type: Byte,
    val contacts: List<ContactDto>,
    val coordinates: List<ContactDto>,
    val favourites: List<String>,
    val tasks: List<String>,
    val location: LocationDto,
    val available: Byte,
    val rating: Long,
    val photo: String,
    val name: String,
    val additional_phone: String?
)
