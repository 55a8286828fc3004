/*
 * Declares synchronous reads and writes of stored tokens, the sent flag and the unread count, with
 * nullable results, plus an asynchronous upload of the FCM token.
 */
package ru.dalnezo.helpme2.domain.repository

interface IFirebaseCloudMessagingRepo {

    fun saveFCMTokenToPrefs(token: String)

    fun getUserTokenFromPrefs(): String?

    fun getFCMTokenFromPrefs(): String?

    fun wasFCMTokenSent(): Boolean?

    fun getUnreadMessagesAmount(): Int?

    fun saveUnreadMessagesAmount(unreadMessagesAmount: Int): Int?

    fun addToken(fcmToken: String, listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable

}
