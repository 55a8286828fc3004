/*
 * Runs one unit of work off the main thread and reports its outcome to a listener. A subclass
 * supplies onBackground. executeTask starts the work with a single argument. doInBackground turns
 * whatever happens into an AsyncTaskResult. onPostExecute then routes that result to the listener.
 * A background failure becomes onError, and a null result with no error produces no callback.
 */
package ru.dalnezo.helpme2.domain.repository

import android.os.AsyncTask

internal abstract class AsyncTaskBackgroundTask<A, D>(val listener: IBackgroundTaskListener<D>) :
    AsyncTask<A, Unit, AsyncTaskResult<D>>(), IBackgroundTask<D, A> {

    final override fun doInBackground(vararg params: A?): AsyncTaskResult<D> {
        return try {
            // Only the first vararg is used, since executeTask always passes exactly one argument.
            AsyncTaskResult(this.onBackground(params.first()))
        } catch (exception: Throwable) {
            // Catching Throwable means onBackground failures of any kind reach the listener
            // instead of crashing the worker thread.
            AsyncTaskResult<D>(throwable = exception)
        }
    }

    final override fun onPostExecute(asyncTaskResult: AsyncTaskResult<D>?) {
        asyncTaskResult ?: throw RuntimeException("AsyncTaskResult is null")
        if (asyncTaskResult.hasError)
            listener.onError(
                asyncTaskResult.throwable ?: throw NullPointerException()
            )
        else if (asyncTaskResult.result != null) {
            listener.onResult(asyncTaskResult.result)
        }
    }

    final override fun executeTask(args: A): IBackgroundTaskCancelable {
        this.execute(args)
        return object : IBackgroundTaskCancelable {
            override fun cancel() {
                // Passing false lets running work finish uninterrupted, but AsyncTask then skips
                // onPostExecute, so the listener hears nothing.
                cancel(false)
            }
        }
    }
}
