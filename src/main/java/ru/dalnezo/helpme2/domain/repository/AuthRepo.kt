/*
 * Runs the phone login steps as background tasks and hands each server reply to the caller's
 * listener. auth normalises the phone number, sends it and stores it in settings. pass reads that
 * stored phone to confirm the code, then stores the returned token. So pass depends on an earlier
 * successful auth. deviceType sends a token it is given.
 */
package ru.dalnezo.helpme2.domain.repository

import java.io.IOException
import ru.dalnezo.helpme2.domain.datasource.local.ISettingsHolder
import ru.dalnezo.helpme2.domain.datasource.network.INetworkDataSource

class AuthRepo(
    val settingsHolder: ISettingsHolder,
    val networkDataSource: INetworkDataSource
) : IAuthRepo {
    override fun auth(
        phone: String,
        listener: IBackgroundTaskListener<String>
    ): IBackgroundTaskCancelable {
        return object : AsyncTaskBackgroundTask<String, String>(listener) {

            @Throws(IOException::class)
            override fun onBackground(args: String?): String {
            args ?: throw RuntimeException("args is null")

                // Strips dashes and spaces, so "12-34 56" becomes "123456", and that form is both
                // sent and stored.
                val mainPhone = args.replace("-", "").replace(" ", "")
                val response = networkDataSource.auth(mainPhone)
            // Stored only after the network call returns, so a failed request leaves the previous
            // phone in place.
            settingsHolder.mainPhone = mainPhone
                return response
            }
        }.executeTask(phone)
    }

    override fun pass(
        code: String,
        listener: IBackgroundTaskListener<String>
    ): IBackgroundTaskCancelable {
        return object : AsyncTaskBackgroundTask<String, String>(listener) {
            @Throws(IOException::class)
            override fun onBackground(args: String?): String {
            args ?: throw RuntimeException("args is null")

            val mainPhone = settingsHolder.mainPhone
            // With no phone stored by auth this throws, and the listener receives it through
            // onError.
            val response = networkDataSource.confirmCode(args, mainPhone ?: throw NullPointerException())
            // The confirmation reply itself is kept as the session token.
            settingsHolder.token = response
                return response
            }
        }.executeTask(code)
    }

    override fun deviceType(
        token: String,
        listener: IBackgroundTaskListener<String>
    ): IBackgroundTaskCancelable {
        return object : AsyncTaskBackgroundTask<String, String>(listener) {
            @Throws(IOException::class)
            override fun onBackground(args: String?): String {
                // Uses the token captured from the method parameter; the task argument is ignored.
                return networkDataSource.setDeviceType(token)
            }
        }.executeTask(token)
    }
}
