/*
 * Declares authentication calls; each starts asynchronous work that reports a String to its
 * listener and returns a cancel handle.
 */
package ru.dalnezo.helpme2.domain.repository

interface IAuthRepo {
    fun auth(phone: String, listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable

    fun pass(code: String, listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable

    fun deviceType(token: String, listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable
}
