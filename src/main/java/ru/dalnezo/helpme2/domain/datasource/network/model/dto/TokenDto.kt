/*
 * Network DTO pairing a token string with an integer type.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.dto

class TokenDto (
    val token : String,
    val type : Int
)
