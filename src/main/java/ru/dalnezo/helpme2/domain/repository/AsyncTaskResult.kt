/*
 * Carries a background result, or the error that ended the work.
 */
package ru.dalnezo.helpme2.domain.repository

internal data class AsyncTaskResult<D>(
    val result: D? = null,
    val throwable: Throwable? = null
) {
    val hasError: Boolean
        get() = throwable != null
}
