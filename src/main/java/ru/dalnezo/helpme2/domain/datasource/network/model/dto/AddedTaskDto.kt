/*
 * Single-field holder for the added task's id as a string.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.dto

class AddedTaskDto(
    val added_task_id: String
)
