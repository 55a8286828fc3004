/*
 * Profile fields that may be absent; only additionalPhone can be reassigned.
 */
package ru.dalnezo.helpme2.data

data class OptionalProfileData(
        val fullName : String?,
        var additionalPhone : String?
)
