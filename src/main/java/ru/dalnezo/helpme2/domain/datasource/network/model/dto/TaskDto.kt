/*
 * Single-field wrapper that holds one task id as a string.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.dto

class TaskDto(
    val id: String
)
