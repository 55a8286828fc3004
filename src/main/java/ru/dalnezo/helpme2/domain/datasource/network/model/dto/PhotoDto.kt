/*
 * Single-field wrapper that holds one photo value as a string.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.dto

class PhotoDto(
    val photo: String
)
