/*
 * Reads and writes start-up state synchronously. The last visited screen and profile-filled flag
 * come from the worker data holder, while the token and user type come from the settings holder.
 */
package ru.dalnezo.helpme2.domain.repository

import ru.dalnezo.helpme2.domain.datasource.local.ISettingsHolder
import ru.dalnezo.helpme2.domain.datasource.local.IWorkerDataHolder

class SelectScreenRepo(val settingsHolder: ISettingsHolder,
                       val workerDataHolder: IWorkerDataHolder) : ISelectScreenRepo {

    override fun getLastVisitedScreen() = workerDataHolder.lastScreen

    override fun saveLastVisitedScreen(screenKey: String?) { workerDataHolder.lastScreen = screenKey }

    override fun getTokenFromPrefs() = settingsHolder.token

    override fun getUserTypeFromPrefs() = settingsHolder.userType

    override fun profileIsFilled() = workerDataHolder.isProfileFilled

}
