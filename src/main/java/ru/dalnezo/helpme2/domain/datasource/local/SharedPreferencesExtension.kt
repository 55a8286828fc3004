package ru.dalnezo.helpme2.domain.datasource.local

import android.content.SharedPreferences

/**
 * Puts a key-value pair of any supported type; a null value removes the key.
 */
fun SharedPreferences.Editor.put(pair: Pair<String, Any?>): SharedPreferences.Editor {
    val (key, value) = pair
    return when (value) {
        null -> remove(key)
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Boolean -> putBoolean(key, value)
        is Float -> putFloat(key, value)
        else -> throw IllegalArgumentException("Unsupported type of $key: ${value::class.java}")
    }
}
