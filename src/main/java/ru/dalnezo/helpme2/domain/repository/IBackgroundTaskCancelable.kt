/*
 * Handle returned when a background task starts, letting the caller cancel it.
 */
package ru.dalnezo.helpme2.domain.repository

interface IBackgroundTaskCancelable {
    fun cancel()
}
