/*
 * A serializable record of a worker holding contact details, job types, location and rating. Only
 * rating and isFavorite are mutable, and isFavorite defaults to false.
 */
package ru.dalnezo.helpme2.data

import java.io.Serializable

data class WorkerFull(
        val id: String,
        val name: String?,
        val url: String?,
        val phone: String,
        val additionalPhone: String,
        val jobTypes: String,
        val location: Location,
        var rating: Long,
        var isFavorite: Boolean = false
) : Serializable
