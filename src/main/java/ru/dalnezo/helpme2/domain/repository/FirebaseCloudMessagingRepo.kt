package ru.dalnezo.helpme2.domain.repository

import java.io.IOException

import ru.dalnezo.helpme2.domain.datasource.local.ISettingsHolder
import ru.dalnezo.helpme2.domain.datasource.network.INetworkDataSource

class FirebaseCloudMessagingRepo(
    val networkDataSource: INetworkDataSource,
    val settingsHolder: ISettingsHolder
) : IFirebaseCloudMessagingRepo {

    override fun saveFCMTokenToPrefs(token: String) = settingsHolder.setFcmToken(token)

    override fun getUserTokenFromPrefs() = settingsHolder.getToken()

    override fun getFCMTokenFromPrefs() = settingsHolder.getFcmToken()

    override fun wasFCMTokenSent() = settingsHolder.getFcmTokenWasSent()

    override fun getUnreadMessagesAmount() = settingsHolder.getUnreadMessagesAmount()

    /**
     * Returns its own argument, so the result is never null despite the nullable type.
     */
    override fun saveUnreadMessagesAmount(unreadMessagesAmount: Int): Int? {
        settingsHolder.setUnreadMessagesAmount(unreadMessagesAmount)
        return unreadMessagesAmount
    }

    override fun addToken(fcmToken: String, listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable {
        val asyncBackgroundTask = object : AsyncTaskBackgroundTask<String, String>(listener) {
            @Throws(IOException::class)
            override fun onBackground(args: String?): String {
                // The token is stored locally before the network call, so it is kept even if
                // sending fails.
                saveFCMTokenToPrefs(args!!)
                val response = networkDataSource.addToken(args)
                // Reached only when addToken returns without throwing, so a failed send leaves the
                // sent flag unchanged.
                settingsHolder.setFcmTokenWasSent(true)
                return response
            }
        }

        return asyncBackgroundTask.executeTask(fcmToken)
    }
}
