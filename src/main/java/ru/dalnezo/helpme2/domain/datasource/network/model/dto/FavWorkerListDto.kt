/*
 * Wraps the list of FavWorkerDto entries held under favourites.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.dto

class FavWorkerListDto(
    val favourites: List<FavWorkerDto>
)
