package ru.dalnezo.helpme2.domain.datasource.network.model.pass

//region DATA FOR USER EDITING

/**
 * класс-обертка для передачи кода авторизации на сервер
 * @param phone телефон пользователя
 * @param code код авторизации
 */
data class AuthDataPM (
    val code: String,
    val phone: String
)
//endregion
