/*
 * User roles, each with a byte code: 0 for worker, 1 for client.
 */
package ru.dalnezo.helpme2.data

enum class UserType(val userId: Byte) {
    WORKER_ROLE(0),
    CLIENT_ROLE(1)
}
