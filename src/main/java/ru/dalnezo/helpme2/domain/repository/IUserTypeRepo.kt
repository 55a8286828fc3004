/*
 * Declares sending the user type asynchronously, plus synchronous reads of stored type, profile
 * flag and last screen.
 */
package ru.dalnezo.helpme2.domain.repository

interface IUserTypeRepo {
    fun setUserType(userType: Byte, listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable

    fun getUserTypeFromPrefs(): Int?

    fun profileIsFilled(): Boolean?

    fun getLastVisitedScreen(): String?
}
