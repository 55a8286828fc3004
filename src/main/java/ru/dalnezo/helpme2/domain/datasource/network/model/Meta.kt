package ru.dalnezo.helpme2.domain.datasource.network.model

/*Always present object in any backend response.*/
class Meta(
    val code: Int,
    val error_message: String
)
