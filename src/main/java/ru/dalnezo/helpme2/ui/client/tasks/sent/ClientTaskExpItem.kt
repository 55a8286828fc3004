/*
 * Holds the details for one expanded child row of a sent task: the worker, the address and the map
 * location.
 */
package ru.dalnezo.helpme2.ui.client.tasks.sent

import ru.dalnezo.helpme2.data.Location

data class ClientTaskExpItem(val workerName: String,
                             val address: String,
                             val workerId: String,
                             val location: Location)
