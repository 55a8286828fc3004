package ru.dalnezo.helpme2.domain.datasource.network.model.pass

/**
 * структура-обертка для задания критериев поиска задач для исполнителя
 * @param task_id идентификатор задачи
 * @param longtitude долгота
 * @param latitude широта
 */
data class WorkerCriteriaPM (
    val task_id: String,
    val latitude: Double = 0.0,
    val longtitude: Double = 0.0
)
