/*
 * Bundles the task id, chosen place and executor id for executorsRepo.addTask.
 */
package ru.dalnezo.helpme2.ui.map.workersmap

import ru.dalnezo.helpme2.data.Location

class WorkersMapParameter(val taskId: String, val clientLocation: Location?, val selectedExecutorId: String)
