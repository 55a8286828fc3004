/*
 * Keeps a worker's profile fields, location and last visited screen in a separate preferences
 * file, WorkerPrefs, using the same read-on-get and apply-on-set pattern for every property.
 * Because that file differs from the one SettingsHolder uses, the shared key name MainPhoneNumber
 * stores an independent value here. Getters fall back to defaults when a key is missing, and those
 * defaults differ per field, so callers cannot treat null as the only sign of an unset value.
 */
package ru.dalnezo.helpme2.domain.datasource.local

import android.content.Context
import android.content.SharedPreferences

/**
 * Holds worker's profile info from their user profile and
 * their last visited screen
 */
class WorkerDataHolder(val context: Context) : IWorkerDataHolder {

    val sharedPreferences: SharedPreferences
        get() = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A missing key reads as an empty string here, as for jobTypes and additionalPhone, whereas
     * name, photo, lat, lon and lastScreen read as null.
     */
    override var mainPhone: String?
        get() = sharedPreferences.getString(MAIN_PHONE_KEY, "")
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(MAIN_PHONE_KEY to value)
            editor.apply()
        }

    override var jobTypes: String?
        get() = sharedPreferences.getString(TASK_TYPES_KEY, "")
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(TASK_TYPES_KEY to value)
            editor.apply()
        }

    override var name: String?
        get() = sharedPreferences.getString(NAME_KEY, null)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(NAME_KEY to value)
            editor.apply()
        }

    override var additionalPhone: String?
        get() = sharedPreferences.getString(ADDITIONAL_PHONE_KEY, "")
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(ADDITIONAL_PHONE_KEY to value)
            editor.apply()
        }

    /**
     * getLong with default 0 means an unrated worker and a missing key look the same; the stored
     * value must have been written as a Long, or SharedPreferences throws ClassCastException on
     * read.
     */
    override var rating: Long?
        get() = sharedPreferences.getLong(RATING_KEY, 0)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(RATING_KEY to value)
            editor.apply()
        }

    override var photo: String?
        get() = sharedPreferences.getString(PHOTO_KEY, null)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(PHOTO_KEY to value)
            editor.apply()
        }

    /**
     * Latitude and longitude are stored as strings under separate keys, so a reader gets null for
     * each until its own setter has run.
     */
    override var lat: String?
        get() = sharedPreferences.getString(LATITUDE_KEY, null)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(LATITUDE_KEY to value)
            editor.apply()
        }

    override var lon: String?
        get() = sharedPreferences.getString(LONGITUDE_KEY, null)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(LONGITUDE_KEY to value)
            editor.apply()
        }

    override var isProfileFilled: Boolean?
        get() = sharedPreferences.getBoolean(PROFILE_FILLED_KEY, false)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(PROFILE_FILLED_KEY to value)
            editor.apply()
        }

    override var lastScreen: String?
        get() = sharedPreferences.getString(LAST_SCREEN_KEY, null)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(LAST_SCREEN_KEY to value)
            editor.apply()
        }

    /**
     * Defaults to true, so a worker with no stored flag counts as enabled, while isProfileFilled
     * defaults to false.
     */
    override var isProfileEnabled: Boolean?
        get() = sharedPreferences.getBoolean(PROFILE_ENABLED_KEY, true)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.put(PROFILE_ENABLED_KEY to value)
            editor.apply()
        }

    companion object {
        const val MAIN_PHONE_KEY = "MainPhoneNumber"
        const val ADDITIONAL_PHONE_KEY = "AdditionalPhoneNumber"
        const val TASK_TYPES_KEY = "TaskTypes"
        const val NAME_KEY = "Name"
        const val RATING_KEY = "Rating"
        const val PHOTO_KEY = "Photo"
        const val LATITUDE_KEY = "Latitude"
        const val LONGITUDE_KEY = "Longitude"
        const val PROFILE_FILLED_KEY = "IsProfileFilled"
        const val LAST_SCREEN_KEY = "LastVisitedScreenKey"
        const val PROFILE_ENABLED_KEY = "IsProfileEnabled"

        const val PREFS_NAME = "WorkerPrefs"
    }
}
