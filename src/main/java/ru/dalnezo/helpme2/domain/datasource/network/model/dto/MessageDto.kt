/*
 * Carries a single read-only message text in the network model.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.dto

class MessageDto(
    val message: String
)
