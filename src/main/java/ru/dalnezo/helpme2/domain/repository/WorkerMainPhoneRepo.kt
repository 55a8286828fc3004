/*
 * Reads the main phone from the settings holder, copies it into the worker data holder and returns
 * it formatted by Mapper.
 */
package ru.dalnezo.helpme2.domain.repository

import ru.dalnezo.helpme2.domain.Mapper
import ru.dalnezo.helpme2.domain.datasource.local.ISettingsHolder
import ru.dalnezo.helpme2.domain.datasource.local.IWorkerDataHolder

class WorkerMainPhoneRepo(val settingsHolder: ISettingsHolder,
                          val workerDataHolder: IWorkerDataHolder) : IWorkerMainPhoneRepo {

    override fun getMainPhoneNumber(): String {
        val phone = settingsHolder.mainPhone
        saveMainPhoneToWorkerDataHolder(phone)
        // A null phone is still copied into the worker data holder. Here it yields an empty string
        // instead of null.
        return if (phone != null) Mapper().formatPhoneNumber(phone) else ""
    }

    private fun saveMainPhoneToWorkerDataHolder(phone: String?) { workerDataHolder.mainPhone = phone }

}
