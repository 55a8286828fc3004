package ru.dalnezo.helpme2.domain.datasource.network.model

/*A class with generic type which is used as a wrapper to the response body.
* Backend always responds with meta, data may be absent*/
data class HelpMeResponse<D>(
    val meta: Meta,
    val data: D?
)
