/*
 * Longitude and latitude pair; either coordinate may be null.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.dto

class LocationDto(
    val lng: Double?,
    val lat: Double?
)
