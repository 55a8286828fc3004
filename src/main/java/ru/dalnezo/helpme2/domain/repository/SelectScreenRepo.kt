package ru.dalnezo.helpme2.domain.repository

import ru.dalnezo.helpme2.domain.datasource.local.ISettingsHolder
import ru.dalnezo.helpme2.domain.datasource.local.IWorkerDataHolder

/**
 * Screen and profile state come from the worker data holder, while the token and user type come
 * from settings.
 */
class SelectScreenRepo(val settingsHolder: ISettingsHolder,
                       val workerDataHolder: IWorkerDataHolder) : ISelectScreenRepo {

    override fun getLastVisitedScreen() = workerDataHolder.getLastScreen()

    override fun saveLastVisitedScreen(screenKey: String?) = workerDataHolder.setLastScreen(screenKey)

    override fun getTokenFromPrefs() = settingsHolder.getToken()

    override fun getUserTypeFromPrefs() = settingsHolder.getUserType()

    override fun profileIsFilled() = workerDataHolder.isProfileFilled()

}
