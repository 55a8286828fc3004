/*
 * Wraps a single contact string; FullUserDataDto uses lists of these for both contacts and
 * coordinates.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.dto

class ContactDto(
    val contact: String
)
