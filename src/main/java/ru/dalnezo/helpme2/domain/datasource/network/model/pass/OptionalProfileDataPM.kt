package ru.dalnezo.helpme2.domain.datasource.network.model.pass

/**
 * класс для пересылки необязательной информации пользователя:
 * его ФИО и резервного телефона
 */
data class OptionalProfileDataPM (
    val name: String?,
    val additional_phone: String?
)
