/*
 * Unchecked exception that keeps the OkHttp request and the wrapped response, and writes both into
 * its message.
 */
package ru.dalnezo.helpme2.domain.datasource.network.exceptions

import okhttp3.Request
import ru.dalnezo.helpme2.domain.datasource.network.model.HelpMeResponse

class ApiException(val request: Request, val response: HelpMeResponse<*>) : RuntimeException("$request with response: $response")
