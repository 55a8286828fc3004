/*
 * Data class that wraps a list of AvailableWorkerDto entries under executors.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.dto

data class ExecutorListDto(
    val executors: List<AvailableWorkerDto>
)
