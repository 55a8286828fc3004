/*
 * Immutable task record holding creator and claimant ids, the worker name, an Int radius, a
 * Location and the date as a String.
 */
package ru.dalnezo.helpme2.data

data class WorkerTask (
        val taskId: String,
        val taskName: String,
        val creatorId: String,
        val creatorPhone: String,
        val claimedUserId: String,
        val workerName: String,
        val radius: Int,
        val location: Location,
        val date: String)
