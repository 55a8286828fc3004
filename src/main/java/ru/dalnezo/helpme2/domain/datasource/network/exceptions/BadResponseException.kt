/*
 * Unchecked exception that keeps the request and the wrapped response; its message starts with the
 * optional comment, which is empty by default.
 */
package ru.dalnezo.helpme2.domain.datasource.network.exceptions

import okhttp3.Request
import ru.dalnezo.helpme2.domain.datasource.network.model.HelpMeResponse

class BadResponseException(val request: Request, val response: HelpMeResponse<*>, comment: String = "") : RuntimeException("$comment !-->> $request with response: $response")
