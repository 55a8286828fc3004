/*
 * Keeps the FCM token, user token, sent flag and unread message count in the settings holder, and
 * uploads the FCM token through the network data source. addToken saves the token locally first,
 * then sends it, and marks it as sent only after the send returns. A failed send leaves the token
 * saved but the sent flag unchanged.
 */
package ru.dalnezo.helpme2.domain.repository

import java.io.IOException

import ru.dalnezo.helpme2.domain.datasource.local.ISettingsHolder
import ru.dalnezo.helpme2.domain.datasource.network.INetworkDataSource

class FirebaseCloudMessagingRepo(
    val networkDataSource: INetworkDataSource,
    val settingsHolder: ISettingsHolder
) : IFirebaseCloudMessagingRepo {

    override fun saveFCMTokenToPrefs(token: String) { settingsHolder.fcmToken = token }

    override fun getUserTokenFromPrefs() = settingsHolder.token

    override fun getFCMTokenFromPrefs() = settingsHolder.fcmToken

    override fun wasFCMTokenSent() = settingsHolder.fcmTokenWasSent

    override fun getUnreadMessagesAmount() = settingsHolder.unreadMessagesAmount

    override fun saveUnreadMessagesAmount(unreadMessagesAmount: Int): Int? {
        settingsHolder.unreadMessagesAmount = unreadMessagesAmount
        // Returns the value it was given, unchanged, through the interface's Int? type.
        return unreadMessagesAmount
    }

    override fun addToken(fcmToken: String, listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable {
        return object : AsyncTaskBackgroundTask<String, String>(listener) {
            @Throws(IOException::class)
            override fun onBackground(args: String?): String {
                saveFCMTokenToPrefs(args!!)
                val response = networkDataSource.addToken(args)
                // Reached only when networkDataSource.addToken returns without throwing, so
                // wasFCMTokenSent reflects successful uploads.
                settingsHolder.fcmTokenWasSent = true
                return response
            }
        }.executeTask(fcmToken)
    }
}
