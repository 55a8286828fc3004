package ru.dalnezo.helpme2.domain.repository

/**
 * The type parameter matches the Result that the task's onBackground returns.
 */
interface IBackgroundTaskListener<Result> {
    /**
     * Any error occurred on background stage of [IBackgroundTask]
     */
    fun onError(throwable: Throwable)

    /**
     * Background task result handler, gets invoked after
     * successful result of [IBackgroundTask.onBackground] call.
     *
     * @param result [Result] of IBackgroundTask
     */
    fun onResult(result: Result)
}
