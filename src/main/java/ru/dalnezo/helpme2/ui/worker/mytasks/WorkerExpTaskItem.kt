/*
 * Carries the address, phone and location shown in one child row.
 */
package ru.dalnezo.helpme2.ui.worker.mytasks

import ru.dalnezo.helpme2.data.Location

data class WorkerExpTaskItem(
    val address: String,
    val phoneNumber: String,
    val location: Location
)
