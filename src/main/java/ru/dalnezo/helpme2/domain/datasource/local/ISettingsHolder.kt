package ru.dalnezo.helpme2.domain.datasource.local

/**
 * Holds some keyed values in [SharedPreferences]
 */
interface ISettingsHolder {

    /**
     * The types are nullable, but SettingsHolder returns defaults for the number and flag keys.
     */
    var token: String?

    var mainPhone: String?

    var userType: Int?

    var fcmToken: String?

    var fcmTokenWasSent: Boolean?

    var unreadMessagesAmount: Int?
}
