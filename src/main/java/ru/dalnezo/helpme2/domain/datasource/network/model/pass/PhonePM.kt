package ru.dalnezo.helpme2.domain.datasource.network.model.pass

/**
 * класс-обертка для передачи телефона на сервер
 * @param phone телефон пользователя
 */
data class PhonePM (
    val phone: String
)
