/*
 * Declares a synchronous lookup returning the worker's main phone as a non-null String.
 */
package ru.dalnezo.helpme2.domain.repository

interface IWorkerMainPhoneRepo {

    fun getMainPhoneNumber(): String

}
