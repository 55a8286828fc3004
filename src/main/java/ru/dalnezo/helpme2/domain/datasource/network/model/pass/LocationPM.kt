/*
 * Latitude and longtitude pair for requests; both may be null.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.pass

data class LocationPM (
    val latitude : Double?,
    val longtitude : Double?
)
