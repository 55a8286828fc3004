/*
 * Network DTO for one task type: its _id, task name and __v number.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.dto

class TaskTypeDto (
    val _id : String,
    val task_name : String,
    val __v : Int
    )
