/*
 * Profile status with a byte code: ENABLE is 1, DISABLE is 0.
 */
package ru.dalnezo.helpme2.data

enum class WorkerProfileStatus (val status: Byte){
    ENABLE(1), DISABLE(0)
}
