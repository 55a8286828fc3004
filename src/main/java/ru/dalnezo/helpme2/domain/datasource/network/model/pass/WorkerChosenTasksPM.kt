package ru.dalnezo.helpme2.domain.datasource.network.model.pass

//region DATA FOR VOTING
/**
 * структура для получения списка задач, на которые откликнулся исполнитель
 * @param tasks список идентификаторов задач
 */
data class WorkerChosenTasksPM(
        val tasks: List<String>
)
//endregion
