package ru.dalnezo.helpme2.domain.datasource.network

import retrofit2.Response

import ru.dalnezo.helpme2.domain.datasource.network.exceptions.ApiException
import ru.dalnezo.helpme2.domain.datasource.network.exceptions.NetworkException
import ru.dalnezo.helpme2.domain.datasource.network.model.HelpMeResponse

// Runs the action for 200 and 403 API codes; other codes raise ApiException,
// an unsuccessful response or an empty body raises NetworkException.
private inline fun <D : HelpMeResponse<out DR>, DR, R> Response<D>.ifGood(action: D.() -> R): R =
    if (isSuccessful) {
        // A successful HTTP status with no body still raises NetworkException.
        with(
            body()
                ?: throw NetworkException(raw().request())
        ) {

            // A 403 reaches the action just like a 200, so actions must cope with a 403 body.
            when (meta.code) {
                200 -> action(this)
                403 -> action(this)
                else -> throw ApiException(raw().request(), this)
            }

        }
    } else {
        // Non-2xx HTTP statuses fail before any API code is read.
        throw NetworkException(raw().request())
    }
