/*
 * Declares synchronous access to the stored last screen, token, user type and profile-filled flag.
 */
package ru.dalnezo.helpme2.domain.repository

interface ISelectScreenRepo {

    fun getLastVisitedScreen(): String?

    fun getTokenFromPrefs(): String?

    fun getUserTypeFromPrefs(): Int?

    fun profileIsFilled(): Boolean?

    fun saveLastVisitedScreen(screenKey: String?)

}
