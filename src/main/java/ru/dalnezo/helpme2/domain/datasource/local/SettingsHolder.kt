/*
 * Keeps the session token, main phone, user type, push token state and unread message count in the
 * private preferences file named by PREFS_NAME. Every getter reads through a fresh lookup of that
 * file and every setter opens an editor, stores the pair, then applies it, so writes are queued
 * asynchronously rather than committed before the setter returns.
 */
package ru.dalnezo.helpme2.domain.datasource.local

import android.content.Context
import android.content.SharedPreferences

/**
 * Holds some keyed values in [SharedPreferences]
 */
class SettingsHolder(val context: Context) : ISettingsHolder {

    /**
     * Computed on each access rather than stored, so every property call looks the file up through
     * context.
     */
    val sharedPreferences: SharedPreferences
        get() = context.getSharedPreferences(
            PREFS_NAME,
            Context.MODE_PRIVATE
        )

    override var token: String?
        get() = sharedPreferences.getString(TOKEN_KEY, null)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(TOKEN_KEY to value)
            editor.apply()
        }

    override var mainPhone: String?
        get() = sharedPreferences.getString(MAIN_PHONE_KEY, null)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(MAIN_PHONE_KEY to value)
            editor.apply()
        }

    /**
     * Unlike the String properties, this never yields null: a missing key reads as -1, and the Int
     * and Boolean properties below likewise read as 0 and false.
     */
    override var userType: Int?
        get() = sharedPreferences.getInt(USER_TYPE_KEY, -1)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(USER_TYPE_KEY to value)
            editor.apply()
        }

    override var fcmToken: String?
        get() = sharedPreferences.getString(FCM_TOKEN_KEY, null)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(FCM_TOKEN_KEY to value)
            editor.apply()
        }

    override var fcmTokenWasSent: Boolean?
        get() = sharedPreferences.getBoolean(WAS_FCM_TOKEN_SENT_KEY, false)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(WAS_FCM_TOKEN_SENT_KEY to value)
            editor.apply()
        }

    override var unreadMessagesAmount: Int?
        get() = sharedPreferences.getInt(UNREAD_MESSAGES_AMOUNT_KEY, 0)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(UNREAD_MESSAGES_AMOUNT_KEY to value)
            editor.apply()
        }

    companion object {
        const val TOKEN_KEY = "TokenDto"
        const val MAIN_PHONE_KEY = "MainPhoneNumber"
        const val USER_TYPE_KEY = "UserTypeKey"
        const val FCM_TOKEN_KEY = "FCMToken"
        const val WAS_FCM_TOKEN_SENT_KEY = "FcmTokenWasSent"
        const val UNREAD_MESSAGES_AMOUNT_KEY = "unreadMessagesAmount"

        const val PREFS_NAME = "Prefs"
    }
}
