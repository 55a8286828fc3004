/*
 * onBackground computes the result and may throw IOException; executeTask starts the task and
 * returns a cancel handle.
 */
package ru.dalnezo.helpme2.domain.repository

import java.io.IOException

interface IBackgroundTask<Result, Args> {

    @Throws(IOException::class)
    fun onBackground(args: Args?): Result

    fun executeTask(args: Args): IBackgroundTaskCancelable

}
