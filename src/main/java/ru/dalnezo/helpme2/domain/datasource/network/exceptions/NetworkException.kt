/*
 * Open, subclassable unchecked exception that keeps only the OkHttp request.
 */
package ru.dalnezo.helpme2.domain.datasource.network.exceptions

import okhttp3.Request

open class NetworkException(val request: Request) : RuntimeException("$request with response: ${request.body()}")
