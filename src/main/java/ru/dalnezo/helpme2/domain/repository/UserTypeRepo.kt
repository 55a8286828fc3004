/*
 * Sends the chosen user type to the server in a background task. Once that call returns, the type
 * is stored as an Int in the settings holder. The other methods read stored values synchronously.
 */
package ru.dalnezo.helpme2.domain.repository

import java.io.IOException

import ru.dalnezo.helpme2.domain.datasource.local.ISettingsHolder
import ru.dalnezo.helpme2.domain.datasource.local.IWorkerDataHolder
import ru.dalnezo.helpme2.domain.datasource.network.INetworkDataSource

class UserTypeRepo(val networkDataSource: INetworkDataSource,
                   val settingsHolder: ISettingsHolder,
                   val workerDataHolder: IWorkerDataHolder) : IUserTypeRepo {

    override fun setUserType(userType: Byte,
                             listener: IBackgroundTaskListener<String>): IBackgroundTaskCancelable {

        return object : AsyncTaskBackgroundTask<Byte, String>(listener) {

            @Throws(IOException::class)
            override fun onBackground(args: Byte?): String {
                val result = networkDataSource.setUserType(args!!)
                // Stored only after the network call succeeds, so a failure keeps the previous
                // type. The Byte is widened to Int, e.g. a Byte of 1 becomes the Int 1.
                settingsHolder.userType = userType.toInt()
                return result
            }

        }.executeTask(userType)
    }

    override fun getUserTypeFromPrefs() = settingsHolder.userType

    override fun profileIsFilled() = workerDataHolder.isProfileFilled

    override fun getLastVisitedScreen() = workerDataHolder.lastScreen

}
